/*
 * Shows switches for low-latency audio and rumble above a native ad. Each switch is set from its
 * stored value before its listener is attached, so the initial state is not written back. The ad
 * is hidden for ad-free users.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.advanced

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.databinding.ActivityAdvancedSettingBinding
import dagger.hilt.android.AndroidEntryPoint

/** The advanced preferences, each a switch that stores its value at once. */
@AndroidEntryPoint(BaseActivity::class)
class AdvancedSettingActivity : Hilt_AdvancedSettingActivity<ActivityAdvancedSettingBinding, AdvancedSettingVM>() {
    override val viewModel: AdvancedSettingVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityAdvancedSettingBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        binding.switchLowLatencyAudio.isChecked = viewModel.lowLatencyAudio.get()
        binding.switchLowLatencyAudio.setOnCheckedChangeListener { _, b -> viewModel.lowLatencyAudio.set(b) }
        binding.switchRumble.isChecked = viewModel.enableRumble.get()
        binding.switchRumble.setOnCheckedChangeListener { _, b -> viewModel.enableRumble.set(b) }
        binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeAdvancedSettingConfig.first)
        // The ad view follows adFreeState, updating while the activity is at least STARTED.
        viewModel.adFreeState.asLiveData().observe(this) { binding.viewNativeAd.isVisible = !it }
    }

    override fun onResume() {
        super.onResume()
        // Loading in onResume requests an ad again each time the screen comes back to the
        // foreground.
        loadSingleNative(binding.viewNativeAd, NativeAdConfig.nativeAdvancedSettingConfig.second)
    }
}
