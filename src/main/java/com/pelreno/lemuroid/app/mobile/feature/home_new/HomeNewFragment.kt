/*
 * Runs the home screen: it shows up to nine discovery games in a two-column grid, sends one-off
 * view model events to the storage folder picker or the notification permission request, and
 * places native ads. init sets up the views, then the click listeners, then the collectors for the
 * view model's state and event flows. Where ads appear depends on ExperimentKonfig flags. With
 * isChangeNativeUiHome on and no subscription, a two-item horizontal ad carousel at the top or
 * bottom swipes itself every three seconds. Otherwise a single native ad view gets its layout in
 * initView and is loaded on each onResume.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.base.NativeAdItem
import com.pelreno.lemuroid.app.mobile.base.NativeAdsListLargeAdapter
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.home_new.adapter.DiscoverGameAdapter
import com.pelreno.lemuroid.app.mobile.feature.home_new.allgame.AllGameActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.common.coroutines.launchOnState
import com.pelreno.lemuroid.common.displayDetailsSettingsScreen
import com.pelreno.lemuroid.common.kotlin.lazySequenceOf
import com.pelreno.lemuroid.databinding.FragmentHomeNewBinding
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Hilt builds on BaseFragment through the generated Hilt_HomeNewFragment, which injects the fields
 * below before init runs.
 */
@AndroidEntryPoint(BaseFragment::class)
class HomeNewFragment : Hilt_HomeNewFragment<FragmentHomeNewBinding, HomeNewVM>() {

    @Inject
    lateinit var coverLoader: CoverLoader

    @Inject
    lateinit var gameInteractor: GameInteractor

    override val viewModel: HomeNewVM by viewModels()

    /**
     * Lazy so the adapter is first built in initView, after Hilt has injected gameInteractor and
     * coverLoader.
     */
    private val discoverGameAdapter by lazy {
        DiscoverGameAdapter(
            gameInteractor = gameInteractor,
            coverLoader = coverLoader,
            clickListener = ::onClick,
        )
    }


    /**
     * Latest state from the view model's stateFlow, read by handleHomeUIState; a default
     * HomeUIState until the first emission.
     */
    internal var currentUIState = HomeUIState()
    /**
     * Each carousel item hands its view and position to loadListNativeAd with the home ad id; the
     * adapter's second callback argument is ignored.
     */
    private val adsTopAdapter by lazy {
        NativeAdsListLargeAdapter(
            nativeLayoutRes = NativeAdConfig.nativeHomeConfig.first,
            loadAd = { view, _, position ->
                loadListNativeAd(
                    viewNativeAd = view,
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    position = position
                )
            }
        )
    }

    /**
     * Same configuration as the top adapter, but its own instance, so each carousel has its own
     * list.
     */
    private val adsBottomAdapter by lazy {
        NativeAdsListLargeAdapter(
            nativeLayoutRes = NativeAdConfig.nativeHomeConfig.first,
            loadAd = { view, _, position ->
                loadListNativeAd(
                    viewNativeAd = view,
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    position = position
                )
            }
        )
    }


    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            handleNotificationPermissionResponse(isGranted)
        }
    /**
     * The running auto-swipe loop; startAutoSwipe cancels it before starting a new one, so at most
     * one loop runs at a time.
     */
    private var autoScrollJob: Job? = null

    /**
     * Returns null when the list-style native UI is on, because handleListAds shows the ads in
     * that case. Otherwise the top or bottom slot of the current binding.
     */
    private val viewNativeAd: LazyViewNativeAd?
        get() {
            if (ExperimentKonfig.isChangeNativeUiHome) return null
            return if (ExperimentKonfig.isShowHomeNativeTop) {
                binding.viewNativeTop
            } else
                binding.viewNativeBottom
        }

    /**
     * Set by the swipe loop: true when it moves from item 0 to 1, false when it moves back.
     */
    internal var isForward = true

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentHomeNewBinding {
        // attachToRoot is false because the framework adds the returned root view to the container
        // itself.
        return FragmentHomeNewBinding.inflate(inflater, container, false)
    }


    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindVM()
    }

    /**
     * Acts only when the host is MainActivity; the activity's subscriptionResultLauncher is passed
     * on to AppUtils.onGamePlay with the game.
     */
    internal fun onClick(game: Game) {
        (activity as? MainActivity)?.let { activity ->
            AppUtils.onGamePlay(
                activity = activity,
                launcher = activity.subscriptionResultLauncher,
                gameInteractor = gameInteractor,
                game = game
            )
        }
    }

    private fun initView() {
        binding.rvDiscover.apply {
            adapter = discoverGameAdapter
            layoutManager = GridLayoutManager(requireActivity(), 2)
        }
        handleListAds()
        // In list-ad mode viewNativeAd is null, so only the single-slot layout gets the home
        // native layout resource.
        viewNativeAd?.setNativeAdLayout(resId = NativeAdConfig.nativeHomeConfig.first)
    }

    private fun initListener() {
        binding.apply {
            tvSelect.safeClickListener {
                viewModel.launchAction(HomeAction.CHANGE_STORAGE_FOLDER)
            }
            // context?.let skips the launch if the fragment has detached while the interstitial
            // was showing.
            tvMoreRecent.safeClickListener {
                showInterstitialAds {
                    context?.let {
                        val intent = Intent(it, AllGameActivity::class.java)
                        // The extra holds the localized title string, so AllGameActivity receives
                        // which section was opened.
                        intent.putExtra(
                            "keyHome",
                            getString(R.string.recent_games)
                        )
                        it.startActivity(intent)

                    }
                }

            }
            tvMoreDiscover.safeClickListener {
                showInterstitialAds {
                    context?.let {
                        val intent = Intent(it, AllGameActivity::class.java)
                        intent.putExtra(
                            "keyHome",
                            getString(R.string.discover_games)
                        )
                        it.startActivity(intent)
                    }
                }
            }
            // The demo card delegates to MainActivity and does nothing under any other host.
            layoutGameDemo.cslFakeGame.safeClickListener {
                (activity as? MainActivity)?.onGameDemoClick()
            }
        }
    }

    private fun bindVM() {
        viewLifecycleOwner.launchOnState(state = Lifecycle.State.RESUMED) {
            viewModel.stateFlow.collect {
                currentUIState = it
                handleHomeUIState()
            }
        }

        viewLifecycleOwner.launchOnState(state = Lifecycle.State.RESUMED) {
            viewModel.singleEventFlow.collect {
                // Only CHANGE_STORAGE_FOLDER goes to the folder picker; every other action
                // triggers the notification permission request.
                if (it == HomeAction.CHANGE_STORAGE_FOLDER) handleChangeStorageFolder() else handleNotificationPermissionRequest()
            }
        }
        // Only one of the two ad cards can be visible, chosen by the same top/bottom flag. Both
        // are hidden for ad-free users.
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) { isAdFree ->
            binding.apply {
                cvNativeTop.isVisible =
                    ExperimentKonfig.isShowHomeNativeTop && !isAdFree
                cvNativeBottom.isVisible =
                    !ExperimentKonfig.isShowHomeNativeTop && !isAdFree
            }
        }
    }


    /**
     * Example: with 12 discovery games, the first 9 are taken and reversed, so the ninth appears
     * first in the grid. After the list is committed, the grid scrolls back to the top.
     */
    internal fun handleHomeUIState() {
        binding.apply {
            val isDiscoverEmpty = currentUIState.discoveryGames.isEmpty()
            cslDiscoverGame.isVisible = !isDiscoverEmpty
            if (!isDiscoverEmpty) {
                // The demo card is hidden once real games exist; when the list is empty, only the
                // discover section is hidden and the demo card's visibility is left as it is.
                cslGameDemo.gone()
                discoverGameAdapter.submitList(currentUIState.discoveryGames.take(9).reversed()) {
                    rvDiscover.smoothScrollToPosition(0)
                }
            }
        }
    }

    private fun displayEmptyView(): Boolean {
        return lazySequenceOf(
            { !currentUIState.loading },
            { currentUIState.recentGames.isEmpty() },
            { currentUIState.discoveryGames.isEmpty() },
        ).all { it }
    }

    internal fun handleChangeStorageFolder() {
        (activity as? MainActivity)?.handleStorageFrameworkPickerLauncher()
    }

    internal fun handleNotificationPermissionRequest() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions make no
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    private fun handleNotificationPermissionResponse(isGranted: Boolean) {
        // A denial opens the app's details settings screen, where the user can grant the
        // permission manually.
        if (!isGranted) {
            requireContext().displayDetailsSettingsScreen()
        }
    }

    private fun handleListAds() {
        // Only one carousel is built, chosen by isShowHomeNativeTop, and none is built for
        // subscribers or when the list-style UI flag is off.
        if (ExperimentKonfig.isChangeNativeUiHome && !viewModel.isSubscribed()) {
            if (ExperimentKonfig.isShowHomeNativeTop) {
                runAdsListTop()
            } else {
                if (!ExperimentKonfig.isShowHomeNativeTop) {
                    runAdsListBottom()
                }
            }
        }
    }


    private fun runAdsListTop() {
        binding.viewNativeAdListTop.adapter = adsTopAdapter
        binding.viewNativeAdListTop.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Two items share the same ad id and differ only by index, giving the carousel two pages
        // to alternate between.
        adsTopAdapter.submitList(
            listOf(
                NativeAdItem(
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    index = 0
                ),
                NativeAdItem(
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    index = 1
                )
            )
        )
        // Strips the card's color, elevation and background so only the ad views inside it show.
        binding.cvNativeTop.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            maxCardElevation = 0f
            background = null
        }
        // Snaps each swipe to a whole page, so exactly one item is fully visible between swipes
        // for the loop to read.
        PagerSnapHelper().attachToRecyclerView(binding.viewNativeAdListTop.recyclerView)
        // Attached before the loop starts, so a user drag can stop the automatic swipes.
        setStateRecycleView(binding.viewNativeAdListTop.recyclerView)

        startAutoSwipe(binding.viewNativeAdListTop.recyclerView)
    }

    fun startAutoSwipe(recyclerView: RecyclerView) {
        autoScrollJob?.cancel()
        // The view's lifecycleScope ends the loop with the view.
        autoScrollJob = viewLifecycleOwner.lifecycleScope.launch {
            if (!isActive) return@launch
            // The first automatic swipe comes 3000 ms after the loop starts.
            delay(3000)

            while (true) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentPosition = layoutManager.findFirstCompletelyVisibleItemPosition()


                var nextPosition = 0

                // Example: position 0 scrolls to 1 and position 1 scrolls back to 0. Any other
                // value, such as -1 when no item is fully visible mid-scroll, leaves nextPosition
                // at 0.
                when (currentPosition) {
                    0 -> {
                        isForward = true
                        nextPosition = 1
                    }

                    1 -> {
                        isForward = false
                        nextPosition = 0
                    }
                }

                recyclerView.smoothScrollToPosition(nextPosition)
                // The isActive check and the cancellable delay let cancellation from a drag or
                // view teardown end the loop between swipes.
                if (!isActive) return@launch
                delay(3000)
            }
        }
    }

    fun setStateRecycleView(recyclerView: RecyclerView) {
        // Dragging cancels the loop. The idle state after any scroll, whether a user drag or an
        // automatic swipe, restarts it with a fresh 3000 ms wait.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                when (newState) {

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        autoScrollJob?.cancel()
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        startAutoSwipe(recyclerView)
                    }
                }

            }

        })
    }


    /**
     * Mirrors runAdsListTop for the bottom carousel, with its own adapter, card and RecyclerView.
     */
    private fun runAdsListBottom() {
        binding.viewNativeAdListBottom.adapter = adsBottomAdapter
        binding.viewNativeAdListBottom.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        adsBottomAdapter.submitList(
            listOf(
                NativeAdItem(
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    index = 0
                ),
                NativeAdItem(
                    adId = NativeAdConfig.nativeHomeConfig.second,
                    index = 1
                )
            )
        )
        binding.cvNativeBottom.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            maxCardElevation = 0f
            background = null
        }
        PagerSnapHelper().attachToRecyclerView(binding.viewNativeAdListBottom.recyclerView)
        setStateRecycleView(binding.viewNativeAdListBottom.recyclerView)


        startAutoSwipe(binding.viewNativeAdListBottom.recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume because the user may have changed the notification permission in
        // system settings while away.
        viewModel.updateNotificationPermission(AppUtils.isNotificationsPermissionGranted(requireActivity()))
        binding.rvDiscover.smoothScrollToPosition(0)
        // Null in list-ad mode, where the carousels load their own ads; otherwise the single slot
        // reloads its ad on each resume.
        viewNativeAd?.let {
            loadSingleNativeAd(it, NativeAdConfig.nativeHomeConfig.second)
        }
    }
}
