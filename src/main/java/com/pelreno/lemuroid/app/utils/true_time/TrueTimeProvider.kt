/*
 * Gives TimeProvider users a millisecond clock, choosing between TrueTime and the device clock on
 * every call, so a change to canEditTime takes effect immediately.
 */
package com.pelreno.lemuroid.app.utils.true_time

import com.instacart.library.truetime.TrueTime
import com.pelreno.lemuroid.app.utils.PrefManager
import fxc.dev.common.timeAccess.TimeProvider

/** TrueTime once it is ready and time editing is off, else the device clock. */
class TrueTimeProvider : TimeProvider {
    override fun currentTimeMillis(): Long = if (TrueTime.isInitialized() && !PrefManager.canEditTime) {
        TrueTime.now().time
    } else {
        System.currentTimeMillis()
    }
}
