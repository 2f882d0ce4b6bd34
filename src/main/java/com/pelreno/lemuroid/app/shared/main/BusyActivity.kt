/*
 * Lets an activity report whether it is busy and hand itself out as an Activity.
 */
package com.pelreno.lemuroid.app.shared.main

import android.app.Activity

interface BusyActivity {
    fun activity(): Activity

    fun isBusy(): Boolean
}
