/*
 * Exit confirmation built on ConfirmDialog from string resources. The caller sets the exit action
 * and then calls safeShow.
 */
package com.pelreno.lemuroid.app.utils.dialog

import android.app.Activity
import android.content.Context
import com.pelreno.lemuroid.R

class ExitAppDialog(private val context: Context) : ConfirmDialog(
    context,
    context.getString(R.string.exit_app_title),
    context.getString(R.string.exit_app_message),
    context.getString(R.string.exit),
    context.getString(R.string.cancel),
) {
    // Shows only while the owning activity is not finishing.
    fun safeShow() {
        // A context that is not an Activity counts as not finishing, so the dialog shows.
        if ((context as? Activity)?.isFinishing != true) show()
    }
}
