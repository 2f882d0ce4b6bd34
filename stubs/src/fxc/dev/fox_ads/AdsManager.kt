// Stand-in for the maker's ads SDK: there is no ad network. Loads finish on the main looper with a
// plain placeholder ad, unless a test calls AdsManager.simulateLoadFailure(true).
package fxc.dev.fox_ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.ads.nativead.NativeAd
import fxc.dev.common.Fox
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FAd
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FType
import kotlin.time.Duration

interface AdsConfig

val Fox.ads: AdsManager
    @JvmName("adsOf") get() = AdsManager

fun Fox.getAds(): AdsManager = AdsManager

object AdsManager {
    interface OnGatherConsentListener {
        fun onCompletion(error: String?)
    }

    private var failLoads = false
    private var interInterval = Duration.ZERO
    private var fullInterval = Duration.ZERO
    private val preloaded = mutableMapOf<Int, NativeAd>()
    private var interstitial = AdUtils()

    var openInterstitialFirstUtils = AdUtils()
        private set
    var openInterstitialHighAdUtils = AdUtils()
        private set
    var openInterstitialHighDupAdUtils = AdUtils()
        private set
    var fullScreenNativeAdUtils = AdUtils()
        private set
    var singleNativePreloadAdUtils = SingleNativePreloadAdUtils()
        private set

    /** Test hook: loads that finish from now on fail (true) or bring the placeholder ad (false). */
    fun simulateLoadFailure(fail: Boolean) {
        failLoads = fail
    }

    internal fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

    internal fun load(onDone: (NativeAd?) -> Unit) {
        post { onDone(if (failLoads) null else NativeAd("Sponsored", "A placeholder ad: no ad network here.", "Open")) }
    }

    /**
     * The app's start: ads begin anew (the state lives in this process only) and the full-screen ad
     * loads start. The listed screens would get no app-open ad.
     */
    fun configure(config: AdsConfig, excludedActivities: List<Class<out Activity>>) {
        failLoads = false
        interInterval = Duration.ZERO
        fullInterval = Duration.ZERO
        preloaded.clear()
        interstitial = AdUtils()
        openInterstitialFirstUtils = AdUtils()
        openInterstitialHighAdUtils = AdUtils()
        openInterstitialHighDupAdUtils = AdUtils()
        fullScreenNativeAdUtils = AdUtils()
        singleNativePreloadAdUtils = SingleNativePreloadAdUtils()
        listOf(openInterstitialFirstUtils, interstitial).forEach { it.loadAd() }
    }

    fun updateTimeIntervalShowInterstitialAd(interval: Duration) {
        interInterval = interval
    }

    fun updateTimeIntervalShowFullAd(interval: Duration) {
        fullInterval = interval
    }

    /** The stand-in shows no debug toasts of its own. */
    fun updateIsDebug2F(isDebug: Boolean) {}

    /** Once consent is given, the high open ads load, when the app asks for them. */
    fun gatherConsent(activity: Activity, listener: OnGatherConsentListener, isLoadHighAds: Boolean) {
        if (isLoadHighAds) listOf(openInterstitialHighAdUtils, openInterstitialHighDupAdUtils).forEach { it.loadAd() }
        post { listener.onCompletion(null) }
    }

    /** Shows the interstitial when one is loaded and both intervals have passed; onClosed runs either way. */
    fun showInterAd(activity: Activity, onClosed: () -> Unit) {
        val lastOpenAd = listOfNotNull(
            openInterstitialFirstUtils.shownAt, openInterstitialHighAdUtils.shownAt, openInterstitialHighDupAdUtils.shownAt,
        ).maxOrNull()
        if (interstitial.isAdAvailable() && passed(interstitial.shownAt, interInterval) && passed(lastOpenAd, fullInterval)) {
            interstitial.showAd(activity, onAdsClosed = onClosed)
        } else {
            onClosed()
        }
    }

    fun showInterBackwardAd(activity: Activity, onClosed: () -> Unit) = showInterAd(activity, onClosed)

    private fun passed(since: Long?, interval: Duration) =
        since == null || SystemClock.elapsedRealtime() - since >= interval.inWholeMilliseconds

    fun preloadNative2FAds(native2FAds: List<Native2FAd>, isAllow2F: Boolean) {
        native2FAds.filter { isAllow2F || it.type == Native2FType.NATIVE_ALL_PRICE }.forEach(singleNativePreloadAdUtils::load)
    }

    fun preloadNativeAd(adId: Int, onAdLoaded: (NativeAd) -> Unit = {}, onAdFailedToLoad: () -> Unit = {}) = load {
        if (it == null) onAdFailedToLoad() else onAdLoaded(it.also { preloaded[adId] = it })
    }

    fun refreshNativeAd(adId: Int, onAdLoaded: (NativeAd) -> Unit = {}, onAdFailedToLoad: () -> Unit = {}) = load {
        if (it == null) onAdFailedToLoad() else onAdLoaded(it)
    }

    /** The preloaded ad for this id, taken out so that it shows once. */
    fun getPreloadNativeAdById(adId: Int): NativeAd? = preloaded.remove(adId)
}

/** One full-screen ad (open, interstitial or full-screen native): loaded, failed, or neither while loading. */
class AdUtils internal constructor() {
    private var loaded: Boolean? = null
    private var loading = false
    internal var shownAt: Long? = null

    fun isAdAvailable() = loaded == true

    fun isLoadFail() = loaded == false

    fun loadAd() {
        if (loading || loaded == true) return
        loading = true
        loaded = null
        AdsManager.load {
            loading = false
            loaded = it != null
        }
    }

    fun retryOnNetworkAvailable() = loadAd()

    /** onAdsLoadFailed gets whether the ad was shown; onAdsClosed runs in both cases. */
    fun showAd(
        context: Activity,
        onAdsShowed: () -> Unit = {},
        onAdsLoadFailed: (Boolean) -> Unit = {},
        onAdsClosed: () -> Unit = {},
    ) {
        if (!isAdAvailable()) {
            loadAd()
            onAdsLoadFailed(false)
            onAdsClosed()
            return
        }
        loaded = null
        shownAt = SystemClock.elapsedRealtime()
        onAdsShowed()
        AdsManager.post {
            onAdsLoadFailed(true)
            onAdsClosed()
            loadAd()
        }
    }
}

/** The 2F native preloads, by ad id name, each with its load status. */
class SingleNativePreloadAdUtils internal constructor() {
    enum class LoadStatus { LOADING, LOADED, FAILED, SHOWN }

    private val configs = mutableMapOf<String, Native2FAd>()
    private val ads = mutableMapOf<String, NativeAd>()
    private val status = linkedMapOf<String, LoadStatus>()
    val allAdLoadStatus: Map<String, LoadStatus> get() = status

    internal fun load(ad: Native2FAd) {
        configs[ad.idName] = ad
        status[ad.idName] = LoadStatus.LOADING
        AdsManager.load {
            if (it == null) {
                status[ad.idName] = LoadStatus.FAILED
            } else {
                ads[ad.idName] = it
                status[ad.idName] = LoadStatus.LOADED
            }
        }
    }

    fun isAdAvailable(key: String) = key in ads

    fun getNative2FAd(key: String): NativeAd? = ads.remove(key)?.also {
        status[key] = LoadStatus.SHOWN
        configs[key]?.takeIf { it.shouldReloadAd }?.let(::load)
    }

    fun retryOnNetworkAvailable() = configs.values.filter { status[it.idName] == LoadStatus.FAILED }.forEach(::load)
}
