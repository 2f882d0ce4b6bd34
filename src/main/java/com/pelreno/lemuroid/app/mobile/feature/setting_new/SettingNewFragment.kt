/*
 * Runs the settings screen. It shows stored preferences in switches and labels, writes the user's
 * changes back through the view model's preference objects, opens sub-setting screens after an
 * interstitial ad, and schedules or cancels library rescans. init runs initView, then
 * initListener, then bindVM, so every listener is attached before the collectors push stored
 * values into the views. When a collector changes a switch's checked state, that switch's listener
 * also fires and writes the same value back. ExperimentKonfig.isChangeNativeUiSetting chooses the
 * bottom ad form: a single native ad view reloaded on each resume, or a two-item grid list. The ad
 * card and the premium banner are hidden by the ad-free and purchase flows.
 */
package com.pelreno.lemuroid.app.mobile.feature.setting_new

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.base.NativeAdItem
import com.pelreno.lemuroid.app.mobile.base.NativeAdsListLargeAdapter
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.ifTrue
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.showSinglePicker
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.advanced.AdvancedSettingActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.bios.BIOSActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.core.ChangeCoreActivity
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.app.shared.library.LibraryIndexScheduler
import com.pelreno.lemuroid.app.shared.settings.SettingsInteractor
import com.pelreno.lemuroid.app.utils.AppConstants
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.common.coroutines.launchOnState
import com.pelreno.lemuroid.databinding.FragmentSettingNewBinding
import com.pelreno.lemuroid.lib.savesync.SaveSyncManager
import com.pelreno.lemuroid.lib.storage.DirectoriesManager
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class SettingNewFragment :
    Hilt_SettingNewFragment<FragmentSettingNewBinding, SettingNewVM>() {
    override val viewModel: SettingNewVM by viewModels()

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var directoriesManager: DirectoriesManager

    @Inject
    lateinit var saveSyncManager: SaveSyncManager

    @Inject
    lateinit var settingsInteractor: SettingsInteractor

    /**
     * The adapter is built on first use, which is only inside runAdsListBottom. The first
     * component of nativeSettingConfig goes to the adapter, just as it goes to setNativeAdLayout
     * in the single-view mode. The item callback loads an ad for the given position using the
     * second component.
     */
    private val adsBottomAdapter: NativeAdsListLargeAdapter by lazy {
        NativeAdsListLargeAdapter(NativeAdConfig.nativeSettingConfig.first, { lazyView: LazyViewNativeAd, _: Int, position: Int ->
            loadListNativeAd(lazyView, NativeAdConfig.nativeSettingConfig.second, position)
        })
    }

    /**
     * Runs only from initView, when the experiment flag is on and the user is not subscribed. The
     * two items at positions 0 and 1 fill one row of the two-column grid. The card's background
     * and elevation are then cleared so only the ads themselves are drawn.
     */
    private fun runAdsListBottom() {
        binding.viewNativeAdListBottom.adapter = adsBottomAdapter
        binding.viewNativeAdListBottom.layoutManager =
            GridLayoutManager(requireActivity(), 2)
        adsBottomAdapter.submitList(
            listOf(
                NativeAdItem(NativeAdConfig.nativeSettingConfig.second, 0),
                NativeAdItem(NativeAdConfig.nativeSettingConfig.second, 1)
            )
        )
        binding.cvNativeAdBottom.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            maxCardElevation = 0f
            background = null
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSettingNewBinding {
        return FragmentSettingNewBinding.inflate(inflater, container, false)
    }

    /**
     * The order matters: listeners must exist before bindVM's collectors set switch states, so
     * that each stored value passes through its listener's side effects, such as hiding the
     * display filter rows.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindVM()
    }

    override fun onResume() {
        super.onResume()
        // Only the single-view ad mode reloads here. The grid mode loads its ads through the
        // adapter callback instead.
        if (!ExperimentKonfig.isChangeNativeUiSetting)
            loadSingleNativeAd(binding.viewNativeAdBottom, NativeAdConfig.nativeSettingConfig.second)
    }

    private fun initView() {
        // Read synchronously from PrefManager, unlike the other switches, which are fed by view
        // model flows. The listener set in initListener writes changes back to the same
        // PrefManager field.
        binding.switchDeleteMode.isChecked = PrefManager.deleteFileGame
        if (!ExperimentKonfig.isChangeNativeUiSetting)
            binding.viewNativeAdBottom.setNativeAdLayout(NativeAdConfig.nativeSettingConfig.first)
        // The check on the subscription state happens only once, when the view is set up. Later
        // purchase changes affect only the card's visibility, through adFreeState in bindVM.
        if (ExperimentKonfig.isChangeNativeUiSetting && !viewModel.isSubscribed())
            runAdsListBottom()
    }

    private fun initListener() {
        binding.viewNativeAdPremium.safeClickListener {
            (activity as? MainActivity)?.launchInapp()
        }

        binding.tvRescan.safeClickListener { rescanLibrary() }

        binding.tvStopScan.safeClickListener { stopRescanLibrary() }

        binding.switchAutoSaveState.setOnCheckedChangeListener { _, isChecked ->
            viewModel.autoSavePreferences.set(isChecked)
        }

        binding.switchHDMode.setOnCheckedChangeListener { _, isChecked ->
            viewModel.hdModePreferences.set(isChecked)
            // HD mode and the display filter are mutually exclusive in this UI. Turning HD on
            // hides both filter rows, and turning it off shows them again.
            if (isChecked) {
                binding.tvDisplayFilter.gone()
                binding.tvDisplayFilterValue.gone()
            } else {
                binding.tvDisplayFilter.visible()
                binding.tvDisplayFilterValue.visible()
            }
        }

        binding.tvDisplayFilterValue.safeClickListener {
            // The values array and the display-names array are paired by index. The picked index
            // maps a display name to the value stored at the same index, so both arrays must keep
            // the same order.
            val filterValuesList = resources.getStringArray(R.array.pref_key_shader_filter_values)
            val filterDisplayNameList =
                resources.getStringArray(R.array.pref_key_shader_filter_display_names)
            val displayFilterText = binding.tvDisplayFilterValue.text.toString()
            context?.showSinglePicker(
                resources.getString(R.string.display_filter),
                filterDisplayNameList,
                { selectedIndex ->
                    viewModel.displayFilterPreferences.set(filterValuesList[selectedIndex])
                },
                filterDisplayNameList.indexOf(displayFilterText),
            )
        }

        binding.tvVibrateState.safeClickListener {
            val filterValuesList =
                resources.getStringArray(R.array.pref_key_haptic_feedback_mode_values)
            val filterDisplayNameList =
                resources.getStringArray(R.array.pref_key_haptic_feedback_mode_display_names)
            val displayFilterText = binding.tvVibrateState.text.toString()
            context?.showSinglePicker(
                getString(R.string.setting_vibrate_on_touch),
                filterDisplayNameList,
                { selectedIndex ->
                    viewModel.vibratePreferences.set(filterValuesList[selectedIndex])
                },
                filterDisplayNameList.indexOf(displayFilterText),
            )
        }

        binding.llBIOS.safeClickListener {
            // Each sub-setting screen opens only inside the callback passed to
            // showInterstitialAds, so navigation waits on that call.
            showInterstitialAds {
                requireActivity().startActivity(Intent(requireActivity(), BIOSActivity::class.java))
            }
        }
        binding.llAdvanceSetting.safeClickListener {
            showInterstitialAds {
                requireActivity().startActivity(Intent(requireActivity(), AdvancedSettingActivity::class.java))
            }
        }
        binding.llChangeCore.safeClickListener {
            showInterstitialAds {
                requireActivity().startActivity(Intent(requireActivity(), ChangeCoreActivity::class.java))
            }
        }
        binding.btnLanguage.safeClickListener {
            showInterstitialAds {
                val intent = Intent(requireActivity(), LanguageActivity::class.java)
                // The IS_FROM_SETTING extra is set to true so LanguageActivity can tell this entry
                // path apart.
                intent.putExtra(AppConstants.IS_FROM_SETTING, true)
                requireActivity().startActivity(intent)
            }
        }
        binding.switchDeleteMode.setOnCheckedChangeListener { _, isChecked ->
            PrefManager.deleteFileGame = isChecked
        }
    }

    private fun bindVM() {
        // The flow is converted to LiveData so it follows the view lifecycle. A true value hides
        // the whole bottom native ad card.
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) {
            binding.cvNativeAdBottom.isVisible = !it
        }

        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle starts collecting each time the view reaches STARTED and cancels
            // it when the view drops below that state, so the banner is updated only while the
            // view is visible.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.hasPurchased.collect {
                    binding.viewNativeAdPremium.isVisible = !it
                }
            }
        }

        viewLifecycleOwner.launchOnState(Lifecycle.State.RESUMED) {
            // Setting isChecked here can fire the switch listener, which writes the same value
            // back to the preference.
            viewModel.autoSavePreferences.asFlow().collect {
                binding.switchAutoSaveState.isChecked = it
            }
        }

        viewLifecycleOwner.launchOnState(Lifecycle.State.RESUMED) {
            viewModel.hdModePreferences.asFlow().collect {
                binding.switchHDMode.isChecked = it
            }
        }

        // The stored value is found in the values array and the display name at its index is
        // shown. Case is ignored using Locale.ROOT, so the result does not depend on the device
        // language; if nothing matches, the label keeps its previous text.
        viewLifecycleOwner.launchOnState(Lifecycle.State.RESUMED) {
            val displayList =
                resources.getStringArray(R.array.pref_key_shader_filter_display_names)
            val valuesList = resources.getStringArray(R.array.pref_key_shader_filter_values)
            viewModel.displayFilterPreferences.asFlow().collect {
                // The loop does not stop at the first match. If two values were equal ignoring
                // case, the display name with the higher index would win. For example, a stored
                // value matching values[2] shows display name 2. The values array is indexed by
                // display index, so it must be at least as long as the names array.
                displayList.forEachIndexed { index, key ->
                    (valuesList[index].lowercase(Locale.ROOT) == it.lowercase(Locale.ROOT)).ifTrue {
                        binding.tvDisplayFilterValue.text = key
                    }
                }
            }
        }

        viewLifecycleOwner.launchOnState(Lifecycle.State.RESUMED) {
            val displayList =
                resources.getStringArray(R.array.pref_key_haptic_feedback_mode_display_names)
            val valuesList = resources.getStringArray(R.array.pref_key_haptic_feedback_mode_values)
            // Works the same way as the display filter collector, using the haptic feedback arrays
            // and the vibrate label.
            viewModel.vibratePreferences.asFlow().collect {
                displayList.forEachIndexed { index, key ->
                    (valuesList[index].lowercase(Locale.ROOT) == it.lowercase(Locale.ROOT)).ifTrue {
                        binding.tvVibrateState.text = key
                    }
                }
            }
        }

        // While indexing is in progress, both rescanning and changing the core are disabled, and
        // they are enabled again once it ends.
        viewModel.indexingInProgress.observe(viewLifecycleOwner) {
            binding.tvRescan.isEnabled = !it
            binding.llChangeCore.isEnabled = !it
        }

        // During a directory scan, only the stop button is shown. Otherwise only the rescan button
        // is shown, so exactly one of the two is visible.
        viewModel.directoryScanInProgress.observe(viewLifecycleOwner) {
            binding.tvStopScan.isVisible = it
            binding.tvRescan.isVisible = !it
        }
    }

    /**
     * Returns null if fromTreeUri returns null or if any step throws, for example when the
     * fragment is detached and requireContext fails.
     */
    private fun getDisplayNameForFolderUri(uri: Uri): String? {
        return runCatching {
            DocumentFile.fromTreeUri(requireContext(), uri)?.name
        }.getOrNull()
    }

    private fun rescanLibrary() {
        // Returns without doing anything if the fragment has no context. Otherwise the work is
        // handed to LibraryIndexScheduler, and progress comes back through the view model's scan
        // and indexing states.
        val context = context ?: return
        LibraryIndexScheduler.scheduleLibrarySync(context)
    }

    private fun stopRescanLibrary() {
        // Uses the same detached-context guard as rescanLibrary before asking the scheduler to
        // cancel the library sync.
        val context = context ?: return
        LibraryIndexScheduler.cancelLibrarySync(context)
    }
}
