/*
 * Gives the advanced settings screen SettingsManager's low-latency audio and rumble preferences,
 * which the screen reads with get and writes with set.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.advanced

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AdvancedSettingVM @Inject constructor(settingsManager: SettingsManager) : BaseViewModel() {
    val lowLatencyAudio = settingsManager.lowLatencyAudio
    val enableRumble = settingsManager.enableRumble
}
