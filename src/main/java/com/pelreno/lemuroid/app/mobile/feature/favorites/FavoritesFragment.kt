/*
 * Shows the user's favorite games in a two-column paged grid, with a demo-game card that appears
 * once loading has finished with no favorites, plus native ads as either one fixed slot or a
 * two-item swipeable strip. init runs initView, initListener and bindVM in that order. bindVM
 * streams paged favorites into the adapter while the view is at least STARTED, and it toggles the
 * top and bottom ad cards from the ad-free state. In the strip variant, autoScrollJob is shared by
 * startAutoSwipe and the strip's scroll listener, so starting a new swipe loop always cancels the
 * previous one.
 */
package com.pelreno.lemuroid.app.mobile.feature.favorites

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.base.NativeAdItem
import com.pelreno.lemuroid.app.mobile.base.NativeAdsListLargeAdapter
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.common.coroutines.launchOnState
import com.pelreno.lemuroid.common.kotlin.lazySequenceOf
import com.pelreno.lemuroid.databinding.FragmentFavoriteBinding
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class FavoritesFragment : Hilt_FavoritesFragment<FragmentFavoriteBinding, FavoritesViewModel>() {
    @Inject
    lateinit var gameInteractor: GameInteractor

    @Inject
    lateinit var retrogradeDb: RetrogradeDatabase

    @Inject
    lateinit var coverLoader: CoverLoader

    override val viewModel: FavoritesViewModel by viewModels()

    /**
     * Held by the fragment rather than the view, so a recreated view reuses this adapter. Item
     * clicks go to onClick.
     */
    private val favoritesAdapter by lazy {
        FavoritesAdapter(
            gameInteractor, coverLoader, this::onClick,
        )
    }
    /**
     * The auto-swipe loop that is currently running. startAutoSwipe replaces it, and the scroll
     * listener cancels it when the user drags.
     */
    private var autoScrollJob: Job? = null
    /**
     * Set by the auto-swipe loop: true when it moves from item 0 to item 1, and false when it
     * leaves item 1.
     */
    private var isForward: Boolean = true


    private val viewNativeAd
        // Null when the swipeable ad list is used instead, which makes onResume and initView skip
        // the single ad. Read from the current binding, so a recreated view gets its own slot.
        get() = if (ExperimentKonfig.isChangeNativeUiFavourite) {
            null
        } else if (ExperimentKonfig.isShowFavoriteNativeTop) {
            binding.viewNativeTop
        } else {
            binding.viewNativeBottom
        }
    /**
     * Built only when the top strip runs. Each item loads its ad through loadListNativeAd, using
     * the config's second value and the item's index.
     */
    private val adsTopAdapter: NativeAdsListLargeAdapter by lazy {
        NativeAdsListLargeAdapter(
            NativeAdConfig.nativeFavoriteConfig.first
        ) { lazyView, adsId, index ->
            loadListNativeAd(lazyView, NativeAdConfig.nativeFavoriteConfig.second, index)
        }
    }
    /**
     * The bottom strip's counterpart to adsTopAdapter, filled the same way.
     */
    private val adsBottomAdapter: NativeAdsListLargeAdapter by lazy {
        NativeAdsListLargeAdapter(
            NativeAdConfig.nativeFavoriteConfig.first
        ) { lazyView, adsId, index ->
            loadListNativeAd(lazyView, NativeAdConfig.nativeFavoriteConfig.second, index)
        }
    }

    /**
     * Play starts only when the host is MainActivity, whose subscription launcher is passed on.
     * Under any other host, the click does nothing.
     */
    private fun onClick(
        game: Game
    ) {
        (activity as? MainActivity)?.let {
            AppUtils.onGamePlay(it, it.subscriptionResultLauncher, gameInteractor, game)
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFavoriteBinding {
        return FragmentFavoriteBinding.inflate(inflater, container, false)
    }

    /**
     * initView attaches the adapter and its load-state listener before bindVM submits pages, so
     * the empty check sees the first load.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindVM()
    }

    /**
     * The single ad is reloaded on every resume, not just at creation. In the strip variant
     * viewNativeAd is null, so this is skipped.
     */
    override fun onResume() {
        super.onResume()
        viewNativeAd?.let {
            loadSingleNativeAd(it, NativeAdConfig.nativeFavoriteConfig.second)
        }
    }

    private fun initView() {
        // Runs on every load-state change and reads the adapter's current item count at that
        // moment.
        favoritesAdapter.addLoadStateListener { loadState ->
            updateEmptyViewVisibility(loadState, favoritesAdapter.itemCount)
        }
        binding.rvFavorite.apply {
            adapter = favoritesAdapter
            layoutManager = GridLayoutManager(context, 2)
        }
        // The demo card shows its favorites variant, not the game card.
        binding.layoutGameDemo.cvGame.gone()
        binding.layoutGameDemo.cvFavorite.visible()
        handleListAds()
        // Only the layout is set here; the ad content itself is loaded in onResume.
        viewNativeAd?.setNativeAdLayout(NativeAdConfig.nativeFavoriteConfig.first)
    }

    private fun initListener() {
        binding.layoutGameDemo.cslFakeGame.safeClickListener {
            (activity as? MainActivity)?.onGameDemoClick()
        }
    }

    private fun bindVM() {
        viewLifecycleOwner.launchOnState(Lifecycle.State.STARTED) {
            viewModel.favorites.collect { favoritesAdapter.submitData(it) }
        }
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) {
            // Example: with the top flag on and ad-free false, only the top card shows. With
            // ad-free true, both cards hide. With the top flag off and ad-free false, only the
            // bottom card shows.
            binding.cvNativeTop.isVisible = ExperimentKonfig.isShowFavoriteNativeTop && !it
            binding.cvNativeBottom.isVisible = !(ExperimentKonfig.isShowFavoriteNativeTop || it)
        }
    }

    private fun updateEmptyViewVisibility(loadState: CombinedLoadStates, itemCount: Int) {
        // Empty only when the source refresh is idle, appending has reached the end, and there are
        // no items. The lambdas run lazily, so all stops at the first false. During the first
        // refresh the first check fails, so the demo card stays hidden even though the count is 0.
        val isEmpty = lazySequenceOf(
            { loadState.source.refresh is LoadState.NotLoading },
            { loadState.append.endOfPaginationReached },
            { itemCount == 0 },
        ).all { it }
        // The demo card shows only when the list is confirmed empty.
        binding.layoutGameDemo.cslFakeGame.isGone = isEmpty.not()
    }

    private fun handleListAds() {
        // Subscription is checked once, at view creation. A user who subscribes later keeps the
        // strip until the view is rebuilt.
        if (ExperimentKonfig.isChangeNativeUiFavourite && !viewModel.isSubscribed()) {
            if (ExperimentKonfig.isShowFavoriteNativeTop) {
                runAdsListTop()
            } else if (!ExperimentKonfig.isShowFavoriteNativeTop) {
                runAdsListBottom()
            }
        }
    }

    private fun runAdsListTop() {
        binding.viewNativeAdListTop.apply {
            adapter = adsTopAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        adsTopAdapter.submitList(
            listOf(
                NativeAdItem(NativeAdConfig.nativeFavoriteConfig.second, 0),
                NativeAdItem(NativeAdConfig.nativeFavoriteConfig.second, 1),
            )
        )
        // The card is made transparent and flat, so the strip's ads show without card chrome
        // around them.
        binding.cvNativeTop.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            maxCardElevation = 0f
            background = null
        }
        // Snapping settles each drag on one whole ad. That lets
        // findFirstCompletelyVisibleItemPosition report 0 or 1 once scrolling stops.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.viewNativeAdListTop.recyclerView)
        // The drag/idle listener is attached before the loop starts, so a user drag can pause it
        // at once.
        setStateRecycleView(binding.viewNativeAdListTop.recyclerView)
        startAutoSwipe(binding.viewNativeAdListTop.recyclerView)
    }

    private fun runAdsListBottom() {
        binding.viewNativeAdListBottom.apply {
            adapter = adsBottomAdapter
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        adsBottomAdapter.submitList(
            listOf(
                NativeAdItem(NativeAdConfig.nativeFavoriteConfig.second, 0),
                NativeAdItem(NativeAdConfig.nativeFavoriteConfig.second, 1),
            )
        )
        binding.cvNativeBottom.apply {
            setCardBackgroundColor(Color.TRANSPARENT)
            cardElevation = 0f
            maxCardElevation = 0f
            background = null
        }
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(binding.viewNativeAdListBottom.recyclerView)
        setStateRecycleView(binding.viewNativeAdListBottom.recyclerView)
        startAutoSwipe(binding.viewNativeAdListBottom.recyclerView)
    }

    /**
     * Cancels any earlier loop, waits 3 seconds, then every 3 seconds scrolls to the other ad. The
     * loop lives in the view's lifecycleScope, so it ends when the view is destroyed.
     */
    fun startAutoSwipe(recyclerView: RecyclerView) {
        autoScrollJob?.cancel()

        // Runs in the view's lifecycleScope, so the loop stops when the view is destroyed.
        autoScrollJob = viewLifecycleOwner.lifecycleScope.launch {
            if (!isActive) return@launch
            delay(3000) // delay đầu tiên
            while (true) {
                // Cast on every pass. runAdsListTop and runAdsListBottom both install a
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentPos = layoutManager.findFirstCompletelyVisibleItemPosition()
                // Alternate between the first and second ad
                val nextPos = if (currentPos == 0) {
                    isForward = true
                    1
                } else {
                    if (currentPos == 1) {
                        isForward = false
                    }
                    0
                }
                // The smooth scroll ends in the IDLE state, and the listener then calls
                // startAutoSwipe. That cancels this job and starts a fresh one, so each swipe
                // restarts the cycle with its first 3-second delay.
                recyclerView.smoothScrollToPosition(nextPos)
                if (!isActive) return@launch
                delay(3000L)
            }
        }
    }

    /**
     * Dragging pauses the auto-swipe and going idle restarts it. Every call adds one more
     * listener; each strip setup calls this once.
     */
    fun setStateRecycleView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                when (newState) {
                    // Cancelling on drag stops the loop from scrolling against the user's finger.
                    RecyclerView.SCROLL_STATE_DRAGGING -> autoScrollJob?.cancel() // user bấm
                    RecyclerView.SCROLL_STATE_IDLE -> startAutoSwipe(recyclerView)
                }
            }
        })
    }
}
