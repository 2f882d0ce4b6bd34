/*
 * Shows a vertical list of time zones from the view model and a done button that opens the intro
 * screen, with native ads placed according to remote experiment flags. With the native UI
 * experiment off, a single ad view (top or bottom) is picked and reloaded on each resume. With it
 * on, a two-item horizontal ad carousel is built during init, the time zone list is re-constrained
 * against it, and a coroutine flips between its pages every three seconds. Whichever ad holder
 * exists is shown or hidden from the view model's ad-free flow and a remote toggle.
 */
package com.pelreno.lemuroid.app.mobile.feature.time_zone

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.base.NativeAdItem
import com.pelreno.lemuroid.app.mobile.base.NativeAdsListLargeAdapter
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.ActivityTimeZoneBinding
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.NativeListLarge
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class TimeZoneActivity :
    Hilt_TimeZoneActivity<ActivityTimeZoneBinding, TimeZoneVM>() {
    override val viewModel: TimeZoneVM by viewModels()

    private val timeZoneAdapter: TimeZoneAdapter by lazy {
        TimeZoneAdapter(this)
    }

    /**
     * The steps run in order: views and the adapter first, then listeners, then the ad-free
     * collector, and carousel setup last, once the bindings are in place.
     */
    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListener()
        bindVM()
        handleListAds()
    }

    private fun initView() {
        binding.rvTimeZone.apply {
            adapter = timeZoneAdapter
            layoutManager = LinearLayoutManager(this@TimeZoneActivity, RecyclerView.VERTICAL, false)
        }
        // The time zone list is submitted once here, and nothing else in this file submits it
        // again.
        timeZoneAdapter.submitList(viewModel.listTimezone)
        // In the carousel variant viewNativeAd is null, so this layout is applied only to the
        // single-ad variant.
        viewNativeAd?.setNativeAdLayout(NativeAdConfig.nativeTimeZoneConfig.first)
    }

    private fun initListener() {
        binding.btnDone.safeClickListener {
            startActivity(
                Intent(this, IntroActivity::class.java)
            )
        }

        // Back only finishes this screen. The done button starts IntroActivity without finishing
        // this one.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }

    private fun bindVM() {
        lifecycleScope.launch {
            // Collection stops below STARTED and resumes on each start. It toggles both holders,
            // but at most one of them is non-null.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Ads are shown only when enabled remotely and the user is not ad-free
                viewModel.adFreeState.collect { isAdFree ->
                    viewNativeAd?.isVisible = AppKonfig.isShowAdTimeZone && !isAdFree
                    listNativeAds?.isVisible = AppKonfig.isShowAdTimeZone && !isAdFree
                }
            }
        }
    }

    /**
     * Each list item's lazy view loads an ad using the shared config and its own position. The
     * bottom adapter below is built the same way.
     */
    private val adsAdapterTop: NativeAdsListLargeAdapter by lazy {
        NativeAdsListLargeAdapter(NativeAdConfig.nativeTimeZoneConfig.first) { lazyView, _, position ->
            loadListNativeAd(lazyView, NativeAdConfig.nativeTimeZoneConfig.second, position)
        }
    }

    private val adsAdapterBottom: NativeAdsListLargeAdapter by lazy {
        NativeAdsListLargeAdapter(NativeAdConfig.nativeTimeZoneConfig.first) { lazyView, _, position ->
            loadListNativeAd(lazyView, NativeAdConfig.nativeTimeZoneConfig.second, position)
        }
    }

    /**
     * This and listNativeAds test isChangeNativeUiTimeZone in opposite ways, so exactly one of
     * them is non-null. Because the property is lazy, the flags are read on first access
     * (initView) and stay fixed after that.
     */
    internal val viewNativeAd: LazyViewNativeAd? by lazy {
        if (ExperimentKonfig.isChangeNativeUiTimeZone) {
            null
        } else {
            if (ExperimentKonfig.isShowTimeZoneNativeTop) {
                binding.viewNativeTop
            } else {
                binding.viewNativeBottom
            }
        }
    }

    internal val listNativeAds: NativeListLarge? by lazy {
        if (!ExperimentKonfig.isChangeNativeUiTimeZone) {
            null
        } else {
            if (ExperimentKonfig.isShowTimeZoneNativeTop) {
                binding.viewNativeAdListTop
            } else {
                binding.viewNativeAdListBottom
            }
        }
    }

    /**
     * A new single ad is requested on every resume. In the carousel variant this holder is null
     * and nothing loads here.
     */
    override fun onResume() {
        super.onResume()
        viewNativeAd?.let {
            loadSingleNative(it, NativeAdConfig.nativeTimeZoneConfig.second)
        }
    }

    /**
     * Holds the running auto-swipe loop so that a drag or a restart can cancel it.
     */
    private var autoScrollJob: Job? = null

    // Alternates the ad list between its two items every 3 seconds
    fun startAutoSwipe(recyclerView: RecyclerView) {
        // Cancelling first keeps just one loop alive, because every idle scroll state calls this
        // method again.
        autoScrollJob?.cancel()
        autoScrollJob = lifecycleScope.launch {
            while (isActive) {
                delay(3000)
                // The cast relies on the horizontal LinearLayoutManager set by runAdsListTop or
                // runAdsListBottom.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()

                // If item 0 is fully visible the loop scrolls to 1, and from 1 it scrolls back to
                // 0. While scrolling, no item is fully visible, so the result is -1 and the else
                // branch picks 0.
                val nextPos = when (firstVisible) {
                    0 -> {
                        isForward = true
                        1
                    }

                    1 -> {
                        isForward = false
                        0
                    }

                    else -> 0
                }

                recyclerView.smoothScrollToPosition(nextPos)
            }
        }
    }
    var isForward = true
    fun setStateRecycleView(recyclerView: RecyclerView) {
        // A user drag stops the loop. Reaching idle, including after the loop's own smooth scroll,
        // restarts it with a fresh three-second delay.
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
     * Fills the carousel with two items at positions 0 and 1 that share the same ad config.
     */
    private fun runAdsListTop() {
        listNativeAds?.setAdapter(adsAdapterTop)
        listNativeAds?.setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
        )
        adsAdapterTop.submitList(
            listOf(
                NativeAdItem(NativeAdConfig.nativeTimeZoneConfig.second, 0),
                NativeAdItem(NativeAdConfig.nativeTimeZoneConfig.second, 1)
            )
        )

        // Cloning keeps the root's existing constraints and only pins the top of the time zone
        // list below the ad carousel.
        val constraintSet = ConstraintSet().apply {
            clone(binding.root)
            connect(
                binding.rvTimeZone.id,
                ConstraintSet.TOP,
                binding.viewNativeAdListTop.id,
                ConstraintSet.BOTTOM
            )
        }
        constraintSet.applyTo(binding.root)

        // Snapping settles each swipe on one whole page, so an idle carousel reports position 0 or
        // 1 to the loop.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(listNativeAds?.recyclerView)

        // The non-null assertion holds because handleListAds calls this only when
        // isChangeNativeUiTimeZone is true.
        setStateRecycleView(listNativeAds!!.recyclerView)
        startAutoSwipe(listNativeAds!!.recyclerView)
    }

    /**
     * Mirrors runAdsListTop, but pins the bottom of the time zone list above the bottom carousel.
     */
    private fun runAdsListBottom() {
        listNativeAds?.setAdapter(adsAdapterBottom)
        listNativeAds?.setLayoutManager(
            LinearLayoutManager(
                this, RecyclerView.HORIZONTAL, false
            )
        )
        adsAdapterBottom.submitList(
            listOf(
                NativeAdItem(NativeAdConfig.nativeTimeZoneConfig.second, 0),
                NativeAdItem(NativeAdConfig.nativeTimeZoneConfig.second, 1)
            )
        )

        val constraintSet = ConstraintSet().apply {
            clone(binding.root)
            connect(
                binding.rvTimeZone.id,
                ConstraintSet.BOTTOM,
                binding.viewNativeAdListBottom.id,
                ConstraintSet.TOP
            )
        }
        constraintSet.applyTo(binding.root)

        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(listNativeAds?.recyclerView)

        setStateRecycleView(listNativeAds!!.recyclerView)
        startAutoSwipe(listNativeAds!!.recyclerView)
    }

    /**
     * The subscription is checked once, here. Later visibility changes come only from adFreeState
     * in bindVM.
     */
    private fun handleListAds() {
        if (!ExperimentKonfig.isChangeNativeUiTimeZone) {
            return
        } else {
            if (viewModel.isSubscribed()) {
                return
            } else {
                if (ExperimentKonfig.isShowTimeZoneNativeTop) {
                    runAdsListTop()
                } else if (!ExperimentKonfig.isShowTimeZoneNativeTop) {
                    runAdsListBottom()
                }
            }
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater): ActivityTimeZoneBinding = ActivityTimeZoneBinding.inflate(inflater)

}
