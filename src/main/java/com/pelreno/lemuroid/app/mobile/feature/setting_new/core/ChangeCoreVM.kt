/*
 * Exposes to the core-choice screen only the systems that offer more than one core, and for each
 * one the stored core preference from SettingsManager, which falls back to that system's first
 * core.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.core

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.lib.library.GameSystem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChangeCoreVM @Inject constructor(private val settingsManager: SettingsManager) : BaseViewModel() {
    // Only systems with a choice of core are listed.
    val systems = GameSystem.all.filter { it.cores.size > 1 }

    fun coreFor(system: GameSystem) = settingsManager.coreFor(system)
}
