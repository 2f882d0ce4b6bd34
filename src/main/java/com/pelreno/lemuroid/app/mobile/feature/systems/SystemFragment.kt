/*
 * Shows the systems that have games, collected from the view model while the view is started, with
 * an empty-state view when the list is empty. Tapping a system opens its game list. The import
 * button asks the hosting MainActivity to launch the folder picker. One native ad slot, top or
 * bottom depending on a remote experiment flag, is configured in init and loaded on every resume.
 * The slot is hidden whenever the ad-free state is true.
 */
package com.pelreno.lemuroid.app.mobile.feature.systems

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.systems.games.GameBySystemActivity
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.common.coroutines.launchOnState
import com.pelreno.lemuroid.databinding.FragmentSystemBinding
import dagger.hilt.android.AndroidEntryPoint

/** The systems that have games; one opens its games, import opens the folder picker. */
@AndroidEntryPoint(BaseFragment::class)
class SystemFragment : Hilt_SystemFragment<FragmentSystemBinding, SystemVM>() {
    override val viewModel: SystemVM by viewModels()

    /**
     * The games screen receives the title under names and a one-element array holding the system
     * id under dbNames.
     */
    private val systemAdapter = SystemAdapter {
        startActivity(
            Intent(requireContext(), GameBySystemActivity::class.java)
                .putExtra("names", it.title)
                .putExtra("dbNames", arrayOf(it.id)),
        )
    }

    /**
     * This is a getter, so it reads binding and the flag on each access. The flag picks the same
     * slot that the ad-free observer in init makes visible.
     */
    private val viewNativeAd
        get() = if (ExperimentKonfig.isShowSystemsNativeTop) binding.viewNativeTop else binding.viewNativeBottom

    override fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSystemBinding.inflate(inflater, container, false)

    override fun init(savedInstanceState: Bundle?) {
        binding.rvSystem.adapter = systemAdapter
        binding.btnImportGame.safeClickListener {
            (activity as? MainActivity)?.handleStorageFrameworkPickerLauncher()
        }
        viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeSystemsConfig.first)
        viewLifecycleOwner.launchOnState(Lifecycle.State.STARTED) {
            viewModel.systems.collect {
                systemAdapter.systems = it
                binding.llEmpty.isVisible = it.isEmpty()
            }
        }
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) {
            binding.cvNativeTop.isVisible = ExperimentKonfig.isShowSystemsNativeTop && !it
            binding.cvNativeBottom.isVisible = !ExperimentKonfig.isShowSystemsNativeTop && !it
        }
    }

    override fun onResume() {
        super.onResume()
        loadSingleNativeAd(viewNativeAd, NativeAdConfig.nativeSystemsConfig.second)
    }
}
