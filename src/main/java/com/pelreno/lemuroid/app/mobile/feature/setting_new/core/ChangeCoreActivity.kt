/*
 * Builds one button per system, in ChangeCoreVM's order, each showing the system title and its
 * stored core. Tapping a button opens a single-choice dialog of that system's cores. A pick stores
 * the core and updates the button text. Rows are created in code each time init runs.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new.core

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.asLiveData
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.showSinglePicker
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.databinding.ActivityChangeCoreBinding
import dagger.hilt.android.AndroidEntryPoint

/** One row per system with several cores; the core picked is stored and used when a game starts. */
@AndroidEntryPoint(BaseActivity::class)
class ChangeCoreActivity : Hilt_ChangeCoreActivity<ActivityChangeCoreBinding, ChangeCoreVM>() {
    override val viewModel: ChangeCoreVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityChangeCoreBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        viewModel.systems.forEach { system ->
            val core = viewModel.coreFor(system)
            val row = Button(this)
            row.text = "${system.title}: ${core.get()}"
            row.safeClickListener {
                // The preselected index comes from the stored core: with cores [a, b] and b stored
                // it is 1, while a core not in the list gives -1 and nothing is checked.
                showSinglePicker(system.title, system.cores.toTypedArray(), {
                    // The value is stored before the label changes, so the button shows what was
                    // saved.
                    core.set(system.cores[it])
                    row.text = "${system.title}: ${system.cores[it]}"
                }, system.cores.indexOf(core.get()))
            }
            binding.llCores.addView(row)
        }
        binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeChangeCoresConfig.first)
        viewModel.adFreeState.asLiveData().observe(this) { binding.viewNativeAd.isVisible = !it }
    }

    override fun onResume() {
        super.onResume()
        loadSingleNative(binding.viewNativeAd, NativeAdConfig.nativeChangeCoresConfig.second)
    }
}
