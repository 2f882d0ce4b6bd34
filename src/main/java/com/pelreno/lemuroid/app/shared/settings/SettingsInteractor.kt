/*
 * Opens the folder-picker activity from the activity it is scoped to. That activity then stores
 * the folder and starts indexing.
 */
package com.pelreno.lemuroid.app.shared.settings

import android.app.Activity
import android.content.Intent
import dagger.hilt.android.scopes.ActivityScoped
import javax.inject.Inject

@ActivityScoped
class SettingsInteractor @Inject constructor(private val activity: Activity) {
    fun changeLocalStorageFolder() {
        activity.startActivity(Intent(activity, StorageFrameworkPickerLauncher::class.java))
    }
}
