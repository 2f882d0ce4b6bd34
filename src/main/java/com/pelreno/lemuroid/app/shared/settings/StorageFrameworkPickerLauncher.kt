/*
 * Hosts the system folder picker. onCreate launches it. The result handler persists read access,
 * saves the uri in SettingsManager and schedules a unique library index. The activity finishes
 * whatever the result.
 */
package com.pelreno.lemuroid.app.shared.settings

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.app.shared.library.LibraryIndexScheduler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Asks for the ROM folder, keeps the read grant and the folder, then indexes it. Shows nothing.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class StorageFrameworkPickerLauncher : Hilt_StorageFrameworkPickerLauncher() {
    @Inject
    lateinit var settingsManager: SettingsManager

    private val picker =
        registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
            // A cancelled pick keeps the folder chosen before.
            if (uri != null) {
                // Persisting the grant keeps the tree readable by the indexing worker after
                // restarts; otherwise access would end with this process.
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                settingsManager.storageFolderUri.set(uri.toString())
                LibraryIndexScheduler.scheduleLibrarySync(applicationContext)
            }
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start launches the picker. After recreation the pending result still
        // reaches the registered callback, and launching again would open a second picker.
        if (savedInstanceState == null) picker.launch(null)
    }
}
