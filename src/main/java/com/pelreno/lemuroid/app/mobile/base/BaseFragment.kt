/*
 * A base fragment that holds a view binding through a delegate, keeps the host context between
 * attach and detach, reports the screen name on each resume, and loads Google native ads. A
 * single-ad load first passes a time and subscription throttle, then starts a repeating timer and
 * either refreshes the ad or reuses or preloads one. The timer reruns the same load after it marks
 * the fragment as ready to refresh. List ads follow the same pattern with no throttle, keeping a
 * timer and a ready flag for each position. The timers run only while the view is resumed and stop
 * when the view is destroyed.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.foxcode.android.common.nointernet.callbacks.ConnectionCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import fxc.dev.common.Fox
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import fxc.dev.fox_ads.ads
import fxc.dev.fox_tracking.firebase.FirebaseScreenTracker
import fxc.dev.fox_tracking.tracking
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class BaseFragment<ViewBindingType : ViewBinding, ViewModelType : BaseViewModel> :
    Fragment(), ViewBindingHolder<ViewBindingType>, ConnectionCallback {

    /**
     * Set in onAttach and cleared in onDetach, so mContext is only usable between those two calls.
     */
    private var _mContext: Context? = null

    private val viewBindingDelegate = ViewBindingHolderImpl<ViewBindingType>()

    protected abstract val viewModel: ViewModelType

    /**
     * requireNotNull throws IllegalArgumentException when called before attach or after detach.
     */
    protected val mContext get() = requireNotNull(_mContext)

    abstract fun init(savedInstanceState: Bundle?)

    abstract fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBindingType

    private var nativeAd: NativeAd? = null

    val binding: ViewBindingType
        get() = requireBinding()

    private var isReadyToRefreshNativeAd = false
    private var lastTimeLoadBannerNativeAd = 0L
    private var nativeAutoRefreshJob: Job? = null

    /**
     * Keyed by list position, not by ad id, so two positions that share an adId each get their own
     * timer and ready flag.
     */
    private val listAdsRefreshJobs = mutableMapOf<Int, Job>()
    private val listAdsReadyState = mutableMapOf<Int, Boolean>()

    override fun hasActiveConnection(hasActiveConnection: Boolean) {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        _mContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // Passes the view's lifecycle rather than the fragment's, the class's simple name, and no
        // onBound callback.
        return initBinding(
            setupViewBinding(inflater, container),
            viewLifecycleOwner.lifecycle,
            this::class.simpleName,
            null,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclass setup runs only once the view exists, so init can read binding.
        init(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The runtime class's simple name is used as the screen name, so each subclass reports
        // under its own name.
        Fox.tracking.setLastScreenBeforeSubscription(this.javaClass.simpleName)
        FirebaseScreenTracker.trackScreen(this.javaClass.simpleName)
    }

    override fun onDetach() {
        _mContext = null
        super.onDetach()
    }

    override fun initBinding(
        binding: ViewBindingType,
        lifecycle: Lifecycle,
        className: String?,
        onBound: ((ViewBindingType) -> Unit)?,
    ): View {
        return viewBindingDelegate.initBinding(binding, lifecycle, className, onBound)
    }

    override fun requireBinding(block: ((ViewBindingType) -> Unit)?): ViewBindingType {
        return viewBindingDelegate.requireBinding(block)
    }

    /**
     * When the flag is off or the host is not an AppCompatActivity, action runs at once. Otherwise
     * it runs only from showInterAd's callback.
     */
    fun showInterstitialAds(action: () -> Unit) {
        if (AppKonfig.isShowInterstitialAd) {
            val activity = activity as? AppCompatActivity
            if (activity != null) {
                Fox.ads.showInterAd(activity) {
                    action()
                }
            } else {
                action()
            }
        } else {
            action()
        }
    }

    fun loadSingleNativeAd(
        viewNativeAd: LazyViewNativeAd,
        adId: Int,
        autoRefresh: Boolean = true,
    ) {
        // The throttle is checked before the timer starts, so a throttled call does not start a
        // timer either.
        if (!canLoadNativeAd()) return

        if (autoRefresh) {
            startNativeAutoRefreshTimer {
                loadSingleNativeAd(viewNativeAd, adId)
            }
        }

        // calling native ad
        if (isReadyToRefreshNativeAd) {
            Fox.ads.refreshNativeAd(
                adId = adId,
                onAdLoaded = { nativeAd ->
                    preparePopulateNativeAdView(nativeAd, viewNativeAd)
                    isReadyToRefreshNativeAd = false

                },
                onAdFailedToLoad = {},
            )
        } else {
            // Without the flag, a preloaded ad for this id is shown if one exists. Otherwise a
            // preload is requested and shown when it arrives.
            val preloadNativeAd = Fox.ads.getPreloadNativeAdById(adId)
            if (preloadNativeAd != null) {
                preparePopulateNativeAdView(preloadNativeAd, viewNativeAd)
            } else {
                Fox.ads.preloadNativeAd(
                    adId = adId,
                    onAdLoaded = { nativeAd ->
                        preparePopulateNativeAdView(nativeAd, viewNativeAd)
                    },
                    onAdFailedToLoad = {},
                )
            }
        }
    }


    fun startNativeAutoRefreshTimer(loadNativeCallback: () -> Unit) {
        // Subscribers never get a timer, matching the subscription check in canLoadNativeAd.
        if (viewModel.isSubscribed()) return
        // One timer per view. Because this job is still active, the recursive call from the
        // callback does not start a second loop.
        if (nativeAutoRefreshJob?.isActive == true) return
        nativeAutoRefreshJob = viewLifecycleOwner.lifecycleScope.launch {
            // The block is cancelled when the view leaves RESUMED and restarted on each resume, so
            // the first tick is always a full interval after resuming. The job ends with the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!this.isActive) return@repeatOnLifecycle
                delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                do {
                    // Set before the callback so that loadSingleNativeAd takes the refresh branch
                    // instead of reusing the preload. The tick keeps the interval itself, so the
                    // throttle's stamp is cleared and a populate that lagged the delay can't hold it back.
                    isReadyToRefreshNativeAd = true
                    lastTimeLoadBannerNativeAd = 0L
                    val activity = activity as? BaseActivity<*, *>
                    // When the activity is not a BaseActivity or a full dialog is showing, the
                    // tick is skipped but the flag stays true, so the next load takes the refresh
                    // branch.
                    if (activity != null && (activity.isFullDialogShowing().not())) loadNativeCallback()
                    if (!this.isActive) return@repeatOnLifecycle
                    delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                } while (true)
            }
        }
    }

    fun loadListNativeAd(
        viewNativeAd: LazyViewNativeAd,
        adId: Int,
        position: Int,
    ) {
        // Unlike the single-ad path, there is no time throttle here, only the subscription check.
        if (viewModel.isSubscribed()) return

        startListAdsRefreshTimer(adId, position) {
            loadListNativeAd(viewNativeAd, adId, position)
        }

        // A position with no entry counts as not ready, so the first load takes the preload
        // branch.
        if (listAdsReadyState[position] ?: false) {
            Fox.ads.refreshNativeAd(
                adId = adId,
                onAdLoaded = { nativeAd ->
                    viewNativeAd.populate(nativeAd)
                    listAdsReadyState[position] = false
                },
                onAdFailedToLoad = {
                    listAdsReadyState[position] = false
                },
            )
        } else {
            val preloadNativeAd = Fox.ads.getPreloadNativeAdById(adId)
            if (preloadNativeAd != null) {
                viewNativeAd.populate(preloadNativeAd)
            } else {
                Fox.ads.preloadNativeAd(
                    adId = adId,
                    onAdLoaded = { nativeAd ->
                        viewNativeAd.populate(nativeAd)
                    },
                    onAdFailedToLoad = {},
                )
            }
        }
    }

    private fun startListAdsRefreshTimer(
        adId: Int,
        position: Int,
        onRefresh: () -> Unit,
    ) {
        // This guard lets the recursive onRefresh call pass without starting a second loop for the
        // same position.
        if (listAdsRefreshJobs[position]?.isActive == true) return

        listAdsRefreshJobs[position] = viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                if (!this.isActive) return@repeatOnLifecycle
                delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                do {
                    // Set before onRefresh so that the recursive loadListNativeAd takes the
                    // refresh branch for this position.
                    listAdsReadyState[position] = true
                    val activity = activity as? BaseActivity<*, *>
                    if (activity != null && !activity.isFullDialogShowing()) onRefresh()
                    if (!this.isActive) return@repeatOnLifecycle
                    delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                } while (true)
            }
        }
    }

    /**
     * Setting the job to null lets a later loadSingleNativeAd start a new timer.
     */
    fun stopNativeAutoRefreshTimer() {
        nativeAutoRefreshJob?.cancel()
        nativeAutoRefreshJob = null
    }

    fun stopListAdsTimers() {
        listAdsRefreshJobs.values.forEach { it.cancel() }
        listAdsRefreshJobs.clear()
        // Clearing the flags sends every position back to the preload branch on its next load.
        listAdsReadyState.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The nativeAd field is released here together with the timers.
        nativeAd?.destroy()
        stopNativeAutoRefreshTimer()
        stopListAdsTimers()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The refresh timers end with the view. A recreated view has no ad yet, so its first load
        // passes the throttle and starts them again.
        lastTimeLoadBannerNativeAd = 0L
    }

    override fun onPause() {
        super.onPause()
        // A later load can then take the refresh branch, but only if the throttle allows it. For
        // example, after a pause 10 s into a 30 s interval, a load on resume is blocked until 30 s
        // have passed since the last populate.
        isReadyToRefreshNativeAd = true
    }

    /**
     * Throttles single-ad loads to one per timeRefreshNative seconds and blocks them for
     * subscribers. With 30 seconds, a call is allowed only when at least 30000 ms have passed
     * since the last populate. The stamp starts at 0 and each refresh tick clears it, so the first
     * call and each tick pass.
     */
    private fun canLoadNativeAd(): Boolean {
        val timePassed = System.currentTimeMillis() - lastTimeLoadBannerNativeAd
        // Seconds from the config are converted to milliseconds, so a value of 45 gives 45000.
        val requiredInterval = ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS).inWholeMilliseconds
        return timePassed >= requiredInterval && !viewModel.isSubscribed()
    }

    private fun preparePopulateNativeAdView(nativeAd: NativeAd, viewNativeAd: LazyViewNativeAd) {
        // The stamp is taken when an ad is shown, on every single-ad path including preload reuse,
        // so the throttle counts from display rather than from the request.
        lastTimeLoadBannerNativeAd = System.currentTimeMillis()
        viewNativeAd.populate(nativeAd)
    }
}
