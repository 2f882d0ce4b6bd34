/*
 * Displays the BIOS file names from BIOSVM, one per line, or the bios_empty string if there are
 * none. Below them is a native ad that is hidden for ad-free users and reloaded on every resume.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.bios

import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.databinding.ActivityBiosBinding
import dagger.hilt.android.AndroidEntryPoint

/** Lists the BIOS files found in the BIOS folder. */
@AndroidEntryPoint(BaseActivity::class)
class BIOSActivity : Hilt_BIOSActivity<ActivityBiosBinding, BIOSVM>() {
    override val viewModel: BIOSVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityBiosBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        // ifEmpty applies only when the list is empty; for example, [a.bin, b.bin] shows two
        // lines.
        binding.tvBios.text = viewModel.biosFiles.joinToString("\n").ifEmpty { getString(R.string.bios_empty) }
        binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeBIOSConfig.first)
        viewModel.adFreeState.asLiveData().observe(this) { binding.viewNativeAd.isVisible = !it }
    }

    override fun onResume() {
        super.onResume()
        loadSingleNative(binding.viewNativeAd, NativeAdConfig.nativeBIOSConfig.second)
    }
}
