/*
 * Holds the app's user settings as observable preferences in one private shared-preferences file
 * named settings. Each property reads and writes its own key. Because the class is a singleton,
 * callers such as the indexing worker and the folder picker share one instance and see the same
 * values.
 */
package com.pelreno.lemuroid.app.mobile.feature.settings

import android.content.Context
import com.fredporciuncula.flow.preferences.FlowSharedPreferences
import com.fredporciuncula.flow.preferences.Preference
import com.pelreno.lemuroid.lib.library.GameSystem
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SettingsManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = FlowSharedPreferences(context.getSharedPreferences("settings", Context.MODE_PRIVATE))

    val autoSave: Preference<Boolean> = prefs.getBoolean("auto_save", true)
    val hdMode: Preference<Boolean> = prefs.getBoolean("hd_mode", false)
    val screenFilter: Preference<String> = prefs.getString("screen_filter", "auto")
    val hapticFeedbackMode: Preference<String> = prefs.getString("haptic_feedback_mode", "press")
    val lowLatencyAudio: Preference<Boolean> = prefs.getBoolean("low_latency_audio", false)
    val enableRumble: Preference<Boolean> = prefs.getBoolean("enable_rumble", true)
    val storageFolderUri: Preference<String> = prefs.getString("storage_folder_uri", "")

    /**
     * Each system has its own key: a system with id x reads core_x. An unset key yields the first
     * core in the system's list.
     */
    fun coreFor(system: GameSystem): Preference<String> = prefs.getString("core_${system.id}", system.cores.first())
}
