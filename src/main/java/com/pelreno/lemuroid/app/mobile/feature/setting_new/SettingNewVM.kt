/*
 * Exposes the settings screen's preferences from SettingsManager and the library worker's
 * progress. The two progress properties are the same flow object, so they always report the same
 * state, and screens can observe either name.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new

import android.content.Context
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.app.shared.library.LibraryIndexScheduler
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class SettingNewVM @Inject constructor(
    @ApplicationContext context: Context,
    settingsManager: SettingsManager,
) : BaseViewModel() {
    val autoSavePreferences = settingsManager.autoSave
    val hdModePreferences = settingsManager.hdMode
    val displayFilterPreferences = settingsManager.screenFilter
    val vibratePreferences = settingsManager.hapticFeedbackMode

    // One library worker does both the directory scan and the indexing.
    val indexingInProgress = LibraryIndexScheduler.indexingInProgress(context)
    val directoryScanInProgress = indexingInProgress
}
