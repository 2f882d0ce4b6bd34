/*
 * Base for the app's screens: it inflates a view binding through a holder, runs the subclass's
 * init, and wraps navigation in interstitial ads. It also manages a draggable gift box that opens
 * a sale dialog or a holiday screen, and a no-internet dialog whose dismissal retries two ad
 * preloads. Native ads refresh on coroutine timers that run only while the screen is resumed. Each
 * timer tick sets a ready flag, and the load methods read it to choose between refreshing an ad
 * and reusing a preloaded one. onPause also sets the single-ad flag, and onDestroy cancels every
 * timer.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.foxcode.android.common.nointernet.callbacks.ConnectionCallback
import com.foxcode.android.common.nointernet.ui.NoInternetDialog
import com.google.android.gms.ads.nativead.NativeAd
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import com.pelreno.lemuroid.app.mobile.extensions.toHHmmss
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayUtils
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.dialog.DialogSaleOff
import com.pelreno.lemuroid.app.utils.dialog.GiftBoxView
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import fxc.dev.common.Fox
import fxc.dev.fox_ads.ads
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FAd
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FType
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import fxc.dev.fox_tracking.firebase.FirebaseScreenTracker
import fxc.dev.fox_tracking.tracking
import io.github.hyuwah.draggableviewlib.DraggableUtils
import io.github.hyuwah.draggableviewlib.DraggableView
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Subclasses supply the binding through setupViewBinding, their setup through init, and a view
 * model whose hasPurchased flow and isSubscribed() drive the gift box and the ad gating.
 */
abstract class BaseActivity<ViewBindingType: ViewBinding, ViewModelType: BaseViewModel>: AppCompatActivity(), ViewBindingHolder<ViewBindingType> {

    // hiện tại dung Dialog của thu viện
    private var noInternetDialog: NoInternetDialog? = null

    // Enable to check connection network
    open val enableInternetDialog = true

    /**
     * Only valid after onCreate has passed the binding to initBinding; reading it earlier goes
     * through requireBinding on an empty holder.
     */
    val binding: ViewBindingType
        get() = requireBinding()

    /**
     * Owns the binding and ties it to the lifecycle passed in initBinding; both overrides at the
     * end simply delegate here.
     */
    private val viewBindingHolder = ViewBindingHolderImpl<ViewBindingType>()

    // ==========Native ADS========== //
    private var saleOffDraggableView: DraggableView<GiftBoxView>? = null
    /**
     * Only one single-ad timer runs at a time; startNativeAutoRefreshTimer returns early while
     * this job is active.
     */
    private var nativeAutoRefreshJob: Job? = null
    /**
     * Created once and reused, so its click and close listeners are set only once.
     */
    private var giftBoxView: GiftBoxView? = null
    /**
     * Time of the last throttled populate in milliseconds; 0 lets the next throttle check pass at
     * once.
     */
    private var lastTimeLoadBannerNativeAd = 0L
    /**
     * When true, loadSingleNative asks for a fresh ad instead of reusing a preloaded one; set by
     * onPause and by each timer tick.
     */
    private var isReadyToRefreshNativeAd = false
    /**
     * Keyed by list position, not by ad id, so two lists that share a position share one timer.
     */
    private val listAdsRefreshJobs = mutableMapOf<Int, Job>()
    /**
     * Per-position counterpart of isReadyToRefreshNativeAd; a missing entry counts as false.
     */
    internal val listAdsReadyState = mutableMapOf<Int, Boolean>()

    abstract fun setupViewBinding(inflater: LayoutInflater): ViewBindingType
    abstract fun init(savedInstanceState: Bundle?)
    protected abstract val viewModel: ViewModelType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be in place before init runs, because subclasses use binding inside
        // init.
        setContentView(initBinding(setupViewBinding(layoutInflater), lifecycle, this::class.simpleName, null))

        // Registering this callback replaces the default back action, so every back press shows
        // the backward interstitial (when enabled) and then finishes.
        onBackPressedDispatcher.addCallback {
            showBackwardInterstitialAds { finish() }
        }

        // Hides the gift box as soon as a purchase is seen; if the box was never created, nothing
        // happens.
        viewModel.hasPurchased.asLiveData().observe(this) {
            if (it) {
                saleOffDraggableView?.hide()
            }
        }

        init(savedInstanceState)

        // Read after init, so a subclass that overrides enableInternetDialog to false gets no
        // dialog and no retry-on-dismiss.
        if (enableInternetDialog) {
            setupNoInternetDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscription screen is skipped so the recorded value stays the screen the user came
        // from.
        if (this !is SubscriptionActivity) {
            Fox.tracking.setLastScreenBeforeSubscription(javaClass.simpleName)
        }

        FirebaseScreenTracker.trackScreen(javaClass.simpleName)
    }

    /**
     * Premium users and a disabled experiment get nothing. An existing draggable is just shown
     * again. Otherwise the box is added once at 65% of the screen width and yAxisPoint of its
     * height, e.g. on 1080×2400 with 0.45 it lands at x=702, y=1080.
     */
    fun showGiftBoxView(yAxisPoint: Float = 0.45F) {
        if (AppUtils.isPremium) {
            return
        }

        if (!ExperimentKonfig.isShowDialogSaleOff) {
            return
        }

        // Needs a ViewGroup root to add the box to; any other root type quietly shows nothing.
        val rootView = binding.root as? ViewGroup ?: return

        saleOffDraggableView?.let {
            it.show()
            return
        }


        if (giftBoxView == null) {
            giftBoxView = GiftBoxView(this).apply {
                setOnClickListener {
                    showDialogSaleOff()
                }

                setOnCloseClickListener {
                    saleOffDraggableView?.hide()
                }
            }
        }

        giftBoxView!!.apply {
            // An index of -1 means the box is not yet in the root, which keeps it from being added
            // twice.
            if (rootView.indexOfChild(this) == -1) {
                rootView.addView(this)
                saleOffDraggableView = DraggableUtils.setupDraggable(this)
                    .setStickyMode(DraggableView.Mode.STICKY_X)
                    .setAnimated(true)
                    .build()

                saleOffDraggableView?.setViewPosition(
                    resources.displayMetrics.widthPixels * 0.65F,
                    resources.displayMetrics.heightPixels * yAxisPoint
                )
            }
        }
    }

    private fun showDialogSaleOff() {
        val typeHoliday = HolidayUtils.getUpcomingHoliday()
        // NONE shows the plain sale dialog. Any other holiday opens the holiday screen with its
        // type under HOLIDAY_TYPE.
        if (typeHoliday == HolidayType.NONE) {
            DialogSaleOff(this).showDialog()
        } else {
            val intent = Intent(this, SaleOffHolidayActivity::class.java)
            intent.putExtra(SaleOffHolidayActivity.HOLIDAY_TYPE, typeHoliday)
            startActivity(intent)
        }
    }

    /** function cho needInternetAPI */
    private fun setupNoInternetDialog() {
        // The builder gets the activity lifecycle along with the context.
        val noInternetDialogBuilder: NoInternetDialog.Builder = NoInternetDialog.Builder(this, lifecycle)
        val dialogProperties = noInternetDialogBuilder.dialogProperties

        // After setting all of your string or font property make sure you call build() function.
        dialogProperties.also {
            it.noInternetConnectionTitle = getString(R.string.no_internet_connection_default_title)
            it.noInternetConnectionMessage =  getString(R.string.no_internet_connection_default_message)
            it.wifiOnButtonText = getString(R.string.turn_on_wifi_cta)
            it.mobileDataOnButtonText = getString(R.string.turn_on_mobile_data_cta)
            // Only a restored connection reaches hasInternetConnection; losing the connection
            // calls nothing here.
            it.connectionCallback = object : ConnectionCallback { // Optional
                override fun hasActiveConnection(hasActiveConnection: Boolean) {
                    if (hasActiveConnection) {
                        hasInternetConnection()
                    }
                }
            }
        }

        noInternetDialog = noInternetDialogBuilder.build()

        // Dismissal asks both preload helpers to try again, so ads that failed while offline are
        // reloaded.
        noInternetDialog?.setOnDismissListener {
            // load luon khi user tat popup
            Fox.ads.singleNativePreloadAdUtils.retryOnNetworkAvailable()
            Fox.ads.openInterstitialHighAdUtils.retryOnNetworkAvailable()
        }
    }

    /**
     * Hook for subclasses, called each time the dialog reports an active connection; empty by
     * default.
     */
    open fun hasInternetConnection() {}

    // Collects flow into block while the screen is at least in state.
    fun <T> collectIn(state: Lifecycle.State, flow: Flow<T>, block: suspend (T) -> Unit) {
        // repeatOnLifecycle cancels collection when the screen drops below state and starts a new
        // collect when it returns, so block may see values again after a resume.
        lifecycleScope.launch { repeatOnLifecycle(state) { flow.collect { block(it) } } }
    }

    // for Ads
    fun showInterstitialAds(action: () -> Unit) {
        // Either way, action runs exactly once: after the ad closes, or at once when interstitials
        // are turned off.
        if (AppKonfig.isShowInterstitialAd) {
            Fox.ads.showInterAd(this) {
                action()
            }
        } else {
            action()
        }
    }

    override fun onPause() {
        super.onPause()
        // After the user leaves and returns, the next loadSingleNative refreshes the ad rather
        // than showing the cached one.
        isReadyToRefreshNativeAd = true
    }


    fun showBackwardInterstitialAds(action: () -> Unit) {
        if (AppKonfig.isShowInterstitialAd) {
            Fox.ads.showInterBackwardAd(this) {
                action()
            }
        } else {
            action()
        }
    }

    /** mobile 1 */
    fun showOpenInterstitialAd(callback: () -> Unit) {
        // The callback runs only from onAdsClosed or, when the config is off, directly; the showed
        // event is ignored.
        if (AppKonfig.isShowLaunchInterstitialAd) {
            Fox.ads.openInterstitialFirstUtils.showAd(
                context = this,
                onAdsShowed = {},
                onAdsClosed = {
                    callback()
                }
            )
        } else {
            callback()
        }
    }

    /** mobile 2 */
    fun showOpenInterstitialHighAd(onAdsShowed: () -> Unit, onAdsClosed: (Boolean) -> Unit) {

        // When the experiment is off, onAdsClosed gets false at once and no ad is requested.
        if (!ExperimentKonfig.isShowLaunchInterstitialHighAd) {
            onAdsClosed(false)
            return
        }

        if (PrefManager.debugToast2F) showShortToast("show inter 2f")

        // onAdsClosed is forwarded only from onAdsLoadFailed, with the boolean that callback
        // supplies.
        Fox.ads.openInterstitialHighAdUtils.showAd(
            context = this,
            onAdsShowed = {
                onAdsShowed()
            },
            onAdsLoadFailed = {
                onAdsClosed(it)
            }
        )
    }

    /**
     * Hook with an empty body; nothing in this class calls it.
     */
    open fun onAdLoaded(nativeAd: NativeAd) {

    }

    fun createNative2FAd(
        type: Native2FType,
        @StringRes adId: Int,
        autoReload: Boolean = false,
    ): Native2FAd {

        // A resource id of 0 is rejected before the resource lookups run.
        if (adId == 0) throw IllegalArgumentException("Invalid ad string resource id: $adId")

        // Passes both the resource entry name and the string value, e.g. R.string.ads_native_id
        // gives idName "ads_native_id".
        val idName = resources.getResourceEntryName(adId)
        val idValue = getString(adId)

        return Native2FAd (
            idName = idName,
            type = type,
            value = idValue,
            shouldReloadAd = autoReload
        )
    }

    fun preloadNative2FAds(native2FAds: List<Native2FAd>, isAllow2F: Boolean = true) {
        // Runs in lifecycleScope, so the preload is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            Fox.ads.preloadNative2FAds(native2FAds, isAllow2F)
        }
    }

    /******************************** NATIVE ADS ************************************/

    fun loadSingleNative(
        viewNativeAd: LazyViewNativeAd,
        @StringRes adId: Int = R.string.ads_native_id,
        autoRefresh: Boolean = true
    ) {

        // Throttles loads. At least timeRefreshNative seconds must pass since the last populate,
        // e.g. 30 gives 30000 ms. The timestamp starts at 0 and each refresh tick clears it, so the
        // first call and each tick pass.
        // Subscribed users never load.
        if (!canLoadNativeAd()) {
            return
        }

        if (autoRefresh) {
            // The tick calls loadSingleNative again with autoRefresh left at true, but
            // startNativeAutoRefreshTimer returns at once while the job is active, so no second
            // timer starts.
            startNativeAutoRefreshTimer {
                loadSingleNative(viewNativeAd, adId)
            }
        }

        // next time (Auto Refresh)
        if (isReadyToRefreshNativeAd) {
            // The flag is cleared only in the success callback; if the refresh never succeeds, the
            // next call refreshes again.
            Fox.ads.refreshNativeAd(adId, {
                preparePopulateNativeAdView(it, viewNativeAd)
                isReadyToRefreshNativeAd = false
            })
            return
        }

        // first time
        val preloadNativeAd = Fox.ads.getPreloadNativeAdById(adId = adId)
        if (preloadNativeAd != null) {

            preparePopulateNativeAdView(preloadNativeAd, viewNativeAd)

        } else {

            Fox.ads.preloadNativeAd(adId, {
                preparePopulateNativeAdView(it, viewNativeAd)
            })

        }
    }

    /** time > timeRefreshNative -> goi callback, be Free */
    fun startNativeAutoRefreshTimer(loadNativeCallback: () -> Unit) {
        // Subscribed users get no timer, so they see no refreshes.
        if (viewModel.isSubscribed()) return

        if (nativeAutoRefreshJob?.isActive == true) {
            return
        }

        nativeAutoRefreshJob = lifecycleScope.launch {
            // The loop stops while paused and starts over on resume with a full new delay, so
            // backgrounded screens never refresh.
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                    // The flag is set before the dialog check. A tick skipped while a dialog is
                    // showing still makes the next load refresh instead of reusing a preloaded ad.
                    // The tick itself keeps the interval, so it clears the throttle's stamp: a
                    // populate that came a moment after the delay began would otherwise hold it back.
                    isReadyToRefreshNativeAd = true
                    lastTimeLoadBannerNativeAd = 0L

                    // Neu co Popup or full SCreen = true
                    if (isFullDialogShowing()) continue
                    loadNativeCallback()
                }
            }
        }
    }

    /**
     * Unlike loadSingleNative this is not throttled by time, and its populates do not update
     * lastTimeLoadBannerNativeAd.
     */
    fun loadListNativeAd(viewNativeAd: LazyViewNativeAd, @StringRes adId: Int, position: Int) {
        if (viewModel.isSubscribed()) return

        startListAdsRefreshTimer(adId, position) {
            loadListNativeAd(viewNativeAd, adId, position)
        }

        // A tick for this position switches it to refresh mode; success or failure both reset it,
        // so a failed refresh falls back to the preload path next time.
        when(listAdsReadyState[position] == true) {
           true  -> {
               Fox.ads.refreshNativeAd(
                   adId = adId,
                   onAdLoaded = {
                       viewNativeAd.populate(it)
                       listAdsReadyState[position] = false
                   },
                   onAdFailedToLoad = {
                       listAdsReadyState[position] = false
                   }
               )
           }
           else -> {

               val preloadNativeAd = Fox.ads.getPreloadNativeAdById(adId = adId)

               if (preloadNativeAd != null) {
                   viewNativeAd.populate(preloadNativeAd)
               } else {
                   // A failed preload is left empty, so the slot stays as it was until the next
                   // tick.
                   Fox.ads.preloadNativeAd(
                       adId = adId,
                       onAdLoaded = {
                           viewNativeAd.populate(it)
                       },
                       onAdFailedToLoad = {
                       }
                   )
               }
           }
        }
    }

    private fun startListAdsRefreshTimer(@StringRes adId: Int, position: Int, onRefresh: () -> Unit) {
        if (listAdsRefreshJobs[position]?.isActive == true) {
            return
        }

        // Each position gets its own loop and flag, both tied to the RESUMED state like the
        // single-ad timer.
        listAdsRefreshJobs[position] = lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (isActive) {
                    delay(ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS))
                    listAdsReadyState[position] = true

                    // Neu co Popup or full SCreen = true
                    if (isFullDialogShowing()) continue
                    onRefresh()
                }
            }
        }
    }

    /**
     * Clears both maps after cancelling, so a later loadListNativeAd starts fresh timers and
     * begins in preload mode.
     */
    fun stopListAdsTimers() {
        listAdsRefreshJobs.values.forEach {
            it.cancel()
        }
        listAdsRefreshJobs.clear()
        listAdsReadyState.clear()
    }

    /**
     * Only the no-internet dialog is checked; while it is showing, timer ticks skip their reload.
     */
    fun isFullDialogShowing(): Boolean {
        return listOf(noInternetDialog)
            .any { it?.isShowing == true }
    }

    private fun stopNativeAutoRefreshTimer() {
        nativeAutoRefreshJob?.cancel()
        nativeAutoRefreshJob = null
    }

    /**
     * Cancels the single-ad timer and every list timer, and clears the list state.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopNativeAutoRefreshTimer()
        stopListAdsTimers()
    }

    /**
     * Both conditions must hold. E.g. timeRefreshNative 30, last populate at 100000 ms, now 120000
     * ms: 20000 < 30000, so the load is refused.
     */
    private fun canLoadNativeAd(): Boolean {
        val timeFromLastLoadNativeAd = System.currentTimeMillis() - lastTimeLoadBannerNativeAd
        return timeFromLastLoadNativeAd >= ExperimentKonfig.timeRefreshNative.toDuration(DurationUnit.SECONDS).inWholeMilliseconds &&
                !viewModel.isSubscribed()
    }

    private fun preparePopulateNativeAdView(
        nativeAd: NativeAd,
        viewNativeAd: LazyViewNativeAd,
        isNoDelay: Boolean = false
    ) {
        // isNoDelay true skips the timestamp so the populate starts no throttle window; all calls
        // in this class use the default false.
        if (!isNoDelay) {
            lastTimeLoadBannerNativeAd = System.currentTimeMillis()
        }

        viewNativeAd.populate(nativeAd)

        // Debug log of the populate time only.
        Log.d("tpt", System.currentTimeMillis().toHHmmss().toString())
    }

    /********************************************************************************************/

    override fun initBinding(
        binding: ViewBindingType,
        lifecycle: Lifecycle,
        className: String?,
        onBound: ((ViewBindingType) -> Unit)?,
    ): View {
        // Returns the root view that onCreate passes to setContentView.
        return viewBindingHolder.initBinding(binding, lifecycle, className, onBound)
    }

    /**
     * The binding getter calls this with no block.
     */
    override fun requireBinding(block: ((ViewBindingType) -> Unit)?): ViewBindingType {
        return viewBindingHolder.requireBinding(block)
    }

}
