/*
 * Runs the splash screen as a 15-second countdown with one-second ticks. Each tick walks through
 * the same stages in a fixed order: waiting for remote config, gathering ad consent, optionally
 * resolving the install attribution network, then offering a high and then a duplicate opening
 * interstitial before moving on to the language, start or main screen. While an asynchronous step
 * runs, the timer is stopped and isStopTimer is raised. createTimer later resumes it from the
 * remaining time kept in counterTimeShowAd. When attribution unlocks it, checkToShowInapp sends
 * the user through the subscription and sale-off screens first and parks the next step in
 * pendingAction.
 */
package com.pelreno.lemuroid.app.mobile.feature.launcher

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.LemuroidApplication
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayUtils
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.started.StartedActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.dialog.DialogSaleOff
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.ActivityLauncherBinding
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.common.Fox
import fxc.dev.common.getPremium
import fxc.dev.fox_ads.AdsManager
import fxc.dev.fox_ads.getAds
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FType
import fxc.dev.fox_tracking.getTracking
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_LauncherActivity, which extends BaseActivity, so the binding and view model
 * type arguments are passed through it.
 */
@AndroidEntryPoint(BaseActivity::class)
class LauncherActivity : Hilt_LauncherActivity<ActivityLauncherBinding,LauncherVM>() {
    private lateinit var networkMonitor: NetworkMonitor
    /**
     * Null means no countdown is running. createTimer refuses to build a second one while this is
     * set, so every path that stops the countdown also nulls it.
     */
    private var countDownTimer: CountDownTimer? = null
    private var hasGatherConsent = false
    private var isFetchedRemoteConfig: Boolean = false
    private var isNetworkAvailable = true
    /**
     * Raised while consent, attribution, an ad or navigation owns the flow. It blocks createTimer,
     * including the call from onResume.
     */
    private var isStopTimer = false
    /**
     * onTick overwrites this with the time left, so a timer rebuilt after a pause or stop
     * continues from there instead of restarting at 15 s.
     */
    private var counterTimeShowAd = COUNTER_TIME_SHOW_OPEN_AD
    private var isFirstAdsShow = false
    /**
     * Makes sure the high interstitial is offered at most once per launch; isFirstAdsShow records
     * whether that one attempt was displayed.
     */
    private var hasTriedHighAd = false
    private var hasResolvedNetwork = false
    /**
     * Set from the attribution string; when true, checkToShowInapp routes through
     * SubscriptionActivity before the next step.
     */
    private var isAttributionUnlocked = false
    /**
     * True between the consent request and its callback, so onResume does not restart the
     * countdown when the consent form returns focus.
     */
    private var isAwaitingConsent = false
    private var objectAnimator: ObjectAnimator? = null
    /**
     * The navigation step held back while the subscription or sale-off screen is shown; the
     * sale-off paths run it once and clear it.
     */
    var pendingAction: (() -> Unit)? = null

    override val viewModel: LauncherVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater): ActivityLauncherBinding {
        return ActivityLauncherBinding.inflate(inflater)
    }


    override fun init(savedInstanceState: Bundle?) {
        // An empty callback swallows back presses, so the user cannot leave the splash screen.
        onBackPressedDispatcher.addCallback {}
        initView()
        // Only a change of connectivity matters here: onNetworkRestored ignores the call while
        // isNetworkAvailable is already true.
        networkMonitor = NetworkMonitor(this) { isConnected ->
            if (isConnected) onNetworkRestored() else onNetworkLost()
        }

        // Mirrored into a field because onTick reads it synchronously on every tick.
        LemuroidApplication.instance.isFetchedRemoteConfig
            .asLiveData()
            .observe(this) { isFetchedRemoteConfig = it }

        Fox.getAds().updateIsDebug2F(PrefManager.debugToast2F)
        // Paid attribution is reset to false on each launch of this screen.
        Fox.getPremium().updatePaidAttribution(false)
    }


    private fun gatherConsentIfNeeded(
        onCompleted: () -> Unit
    ) {
        // Premium users skip the consent request and complete at once.
        if (AppUtils.isPremium) {
            onCompleted()
            return
        }

        isAwaitingConsent = true
        Fox.getAds().gatherConsent(
            this,
            object : AdsManager.OnGatherConsentListener {
                // The error is ignored; completion proceeds whether or not consent succeeded.
                override fun onCompletion(error: String?) {
                    isAwaitingConsent = false
                    hasGatherConsent = true
                    onCompleted()
                }
            },
            ExperimentKonfig.isShowLaunchInterstitialHighAd
        )
    }



    fun gotoMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    private fun goStart2F(canShowAds: Boolean = true) {
        lifecycleScope.launch {
            startActivity(Intent(this@LauncherActivity, StartedActivity::class.java))
            finish()
        }
    }


    private fun startLanguageActivity() {
        lifecycleScope.launch {
            startActivity(Intent(this@LauncherActivity, LanguageActivity::class.java))
            finish()
        }
    }

    /**
     * The three guards let lifecycle, consent and attribution callbacks all call this freely: it
     * only starts when online, not stopped, and with no timer running.
     */
    private fun createTimer() {
        if (!isNetworkAvailable) return
        if (isStopTimer) return
        if (countDownTimer != null) return

        // cancelCountdown cancels the animator instead of pausing it, so after such a stop the bar
        // restarts only if the full 15 s are still left.
        if (objectAnimator?.isPaused == true) {
            objectAnimator?.resume()
        } else if (counterTimeShowAd == COUNTER_TIME_SHOW_OPEN_AD) {
            objectAnimator?.start()
        }

        countDownTimer = object : CountDownTimer(
            counterTimeShowAd.inWholeMilliseconds,
            1000
        ) {
            // CountDownTimer calls onTick right after start with about the full duration, then
            // about once per second.
            override fun onTick(millisUntilFinished: Long) {
                counterTimeShowAd = millisUntilFinished.milliseconds

                if (Fox.getPremium().isSubscribed()) {
                    gotoMain()
                    return
                }

                // With 15 s total this is true only while more than 10 s remain, so remote config
                // is awaited for at most about 5 s before consent is requested anyway.
                val waitingLoadRemote =
                    !isFetchedRemoteConfig && millisUntilFinished >= 10.seconds.inWholeMilliseconds

                // Gather consent khi chưa đồng ý
                if (!waitingLoadRemote && !hasGatherConsent) {
                    // The timer is stopped before consent so later ticks cannot request consent a
                    // second time.
                    countDownTimer?.cancel()
                    objectAnimator?.pause()
                    countDownTimer = null
                    isStopTimer = true

                    gatherConsentIfNeeded {
                        hasGatherConsent = true
                        // Ad-free users go straight to the main screen after consent; others
                        // resume the countdown from the saved remaining time.
                        if (AppUtils.isAdFree) {
                            gotoMain()
                        } else {
                            isStopTimer = false
                            createTimer()
                        }
                    }
                    return
                }


                // Waits for the attribution network while at least 5 s remain, which is about 10 s
                // into a fresh 15 s countdown; after that the stored value is used.
                val waitingLoadApi = Fox.getTracking().getAttributionNetwork() == null
                        && millisUntilFinished >= 5.seconds.inWholeMilliseconds

                if (!waitingLoadApi && !hasResolvedNetwork && isABTestAttribution()) {
                    countDownTimer?.cancel()
                    objectAnimator?.pause()
                    countDownTimer = null
                    isStopTimer = true
                    // A null network keeps whatever was persisted on an earlier launch, so the
                    // check below can still unlock.
                    if (Fox.getTracking().getAttributionNetwork() != null) {
                        PrefManager.attributionNetwork =
                            Fox.getTracking().getAttributionNetwork()?.lowercase() ?: ""
                    }
                    val attributionStr = PrefManager.attributionNetwork
                    // Unlocking depends on a substring match against three network names in the
                    // lowercased string.
                    isAttributionUnlocked = attributionStr.contains("facebook")
                            || attributionStr.contains("meta")
                            || attributionStr.contains("tiktok")

                    hasResolvedNetwork = true
                    isStopTimer = false
                    createTimer()
                    return
                }



                // When both high interstitials failed and attribution is settled, the countdown
                // ends early and goes to the start screen.
                if (Fox.getAds().openInterstitialHighAdUtils.isLoadFail()
                    && Fox.getAds().openInterstitialHighDupAdUtils.isLoadFail()
                    && checkHasResolvedNetwork()
                ) {
                    isStopTimer = true
                    cancelCountdown()
                    checkToShowInapp { goStart2F(false) }
                    return
                }


                // The high ad waits for checkHasResolvedNetwork, so in the attribution test it is
                // never shown before isAttributionUnlocked is known.
                if (!hasTriedHighAd && Fox.getAds().openInterstitialHighAdUtils.isAdAvailable()
                    && checkHasResolvedNetwork()
                ) {
                    cancelCountdown()
                    isStopTimer = true
                    checkToShowInapp {
                        // preloadNative runs when the ad is shown, so native ads for the later
                        // screens load while the interstitial is on screen.
                        showOpenInterstitialHighAd(::preloadNative) { isShown ->
                            isFirstAdsShow = isShown
                            hasTriedHighAd = true
                            // When the ad was not shown, the countdown starts again, without
                            // another try of the high ad, so the duplicate ad or the end follows.
                            isStopTimer = isShown
                            if (isShown) {
                                startLanguageActivity()
                            } else {
                                createTimer()
                            }
                        }
                    }
                    return
                }

                // The duplicate ad is tried only outside the attribution test and in the last 2 s;
                // for example, a tick with 1,400 ms left qualifies and one with 2,400 ms does not.
                if (Fox.getAds().openInterstitialHighDupAdUtils.isAdAvailable()) {
                    if (!ExperimentKonfig.abTestInAppSplash
                        && millisUntilFinished < 2.seconds.inWholeMilliseconds
                    ) {
                        if (isFirstAdsShow) {
                            cancelCountdown()
                        }
                        isStopTimer = true
                        // The countdown keeps running here, so if the duplicate ad is not shown,
                        // onFinish later moves on to the start screen.
                        if (!isFirstAdsShow)
                            checkToShowInapp {
                                showOpenInterstitialHighDupAd(::preloadNative) { isShown ->
                                    isStopTimer = isShown
                                    if (isShown) {
                                        startLanguageActivity()
                                    }
                                }
                            }
                    }
                }
            }



            // On timeout, consent is still requested if it never happened; the 2 s delay runs
            // before moving to the start screen.
            override fun onFinish() {
                if (!hasGatherConsent) {
                    gatherConsentIfNeeded {
                        lifecycleScope.launch {
                            delay(2.seconds)
                            checkToShowInapp { goStart2F(false) }
                        }
                    }
                } else {
                    checkToShowInapp { goStart2F(false) }
                }
            }
        }.start()
    }


    /**
     * Reconnection relaunches this activity without animation, so the whole flow starts again with
     * fresh state.
     */
    private fun onNetworkRestored() {
        if (isNetworkAvailable) return
        isNetworkAvailable = true
        startActivity(Intent(this, LauncherActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        })
        finish()
    }

    private fun onNetworkLost() {
        cancelCountdown()
        isNetworkAvailable = false
    }

    /**
     * Cancels the animator instead of pausing it; compare onPause, which pauses so the bar can
     * resume.
     */
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        objectAnimator?.cancel()
        countDownTimer = null
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        objectAnimator?.cancel()
        countDownTimer = null
        objectAnimator = null
        networkMonitor.unregister()
        super.onDestroy()
    }

    /**
     * counterTimeShowAd keeps the remaining time, so onResume continues the same countdown.
     */
    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
        objectAnimator?.pause()
        countDownTimer = null
    }

    override fun onResume() {
        super.onResume()
        if (isAwaitingConsent) return
        // Subscribers skip the splash flow entirely.
        if (viewModel.isSubscribed()) {
            gotoMain()
        } else {
            createTimer()
        }
    }

    companion object {
        private val COUNTER_TIME_SHOW_OPEN_AD = 15.seconds
    }

    /**
     * A successful subscription goes to main; a declined one goes to main only when ad-free,
     * otherwise to the sale-off offer.
     */
    private val subscriptionResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        lifecycleScope.launch {
            if (result.resultCode == Activity.RESULT_OK) {
                gotoMain()
            } else {
                if (AppUtils.isAdFree) {
                    gotoMain()
                } else {
                    showDialogSaleOff()
                }
            }
        }
    }


    /**
     * If the sale-off screen did not make the user premium, the progress UI is restored and the
     * pending step continues.
     */
    private val saleOffResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        lifecycleScope.launch {
            if (AppUtils.isPremium) {
                gotoMain()
            } else {
                binding.tvNotifications.visible()
                binding.progressBar.visible()
                pendingAction?.invoke()
                pendingAction = null
            }
        }
    }


    private fun initView() {
         // The bar fills from 0 to 100 over 10 s, independent of the 15 s countdown.
         objectAnimator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100).apply {
            duration = 10000
            interpolator = LinearInterpolator()
        }.apply {
            start()
        }

        lifecycleScope.launch {
            delay(1000)
            // The notice is shown after a one-second delay, and only for users who are not
            // ad-free.
            binding.tvNotifications.visibility = if (!AppUtils.isAdFree) View.VISIBLE else View.GONE
        }

        // Any exception while setting the images is ignored, so the launch continues without them.
        try {
            binding.apply {
                ivIcon.setImageResource(R.drawable.ic_app_icon)
                ivBackground.setBackgroundResource(R.drawable.bg_launcher)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Preloads the exit native ad, three language native ads and nine intro native ads across the
     * 2F, MF and all-price tiers, so later screens find ads ready.
     */
    private fun preloadNative() {
        // Preload NativeExit
        Fox.getAds().preloadNativeAd(NativeAdConfig.nativeExitConfig.second)

        val nativeLanguageAdIds = listOf(
            createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.languageHighId, true),
            createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.languageHighDupId),
            createNative2FAd(Native2FType.NATIVE_ALL_PRICE, NativeAdConfig.nativeLanguageConfig.second)
        )

        val introAdIds = listOf(
            createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.firstIntroHighId),
            createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.secondIntroHighId),
            createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.fullscreenIntroHighId),
            createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.firstIntroMidId),
            createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.secondIntroMidId),
            createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.fullscreenIntroMidId),
            createNative2FAd(Native2FType.NATIVE_ALL_PRICE, NativeAdConfig.firstIntroId),
            createNative2FAd(Native2FType.NATIVE_ALL_PRICE, NativeAdConfig.secondIntroId),
            createNative2FAd(Native2FType.NATIVE_ALL_PRICE, NativeAdConfig.fullscreenIntroId),
        )

        // preload in language_high & language
        preloadNative2FAds(nativeLanguageAdIds, ExperimentKonfig.isShowLanguageHigh)
        preloadNative2FAds(introAdIds, ExperimentKonfig.isShowIntroHigh)

        if (!ExperimentKonfig.isShowFullScreenNativeAd) {
            Fox.getAds().fullScreenNativeAdUtils.loadAd()
        }
    }

    /**
     * When unlocked, the step is deferred and the progress UI hidden while SubscriptionActivity is
     * shown; the result launchers resume it.
     */
    fun checkToShowInapp(action: () -> Unit) {
        if (isAttributionUnlocked) {
            pendingAction = action
            subscriptionResultLauncher.launch(Intent(this, SubscriptionActivity::class.java))
            binding.tvNotifications.gone()
            binding.progressBar.gone()
        } else {
            action.invoke()
        }
    }

    fun showOpenInterstitialHighDupAd(onAdsShowed: () -> Unit, onAdsClosed: (isShowAds: Boolean) -> Unit) {
        // With the experiment off, the ad is reported as closed without showing, so callers
        // continue as if it failed.
        if (!ExperimentKonfig.isShowLaunchInterstitialHighAd) {
            onAdsClosed.invoke(false)
            return
        }

        if (PrefManager.debugToast2F) {
            showShortToast("show inter mf")
        }

        Fox.getAds().openInterstitialHighDupAdUtils.showAd(this, {
            onAdsShowed.invoke()
        }, {
            onAdsClosed.invoke(it)
        })
    }

    /**
     * Outside the attribution test, the network counts as resolved at once.
     */
    private fun checkHasResolvedNetwork(): Boolean {
        return if (isABTestAttribution()) hasResolvedNetwork else true
    }

    private fun isABTestAttribution(): Boolean {
        return ExperimentKonfig.abTestInAppSplash
    }

    fun showDialogSaleOff() {
        val type = HolidayUtils.getUpcomingHoliday()
        // With no upcoming holiday, a dialog is shown whose first action resumes the pending step
        // and whose second goes to main.
        if (type == HolidayType.NONE) {
            DialogSaleOff(this).apply {
                setAction({
                    lifecycleScope.launch {
                        binding.tvNotifications.visible()
                        binding.progressBar.visible()
                        pendingAction?.invoke()
                        pendingAction = null
                    }
                }, {
                    lifecycleScope.launch {
                        gotoMain()
                    }
                })
                showDialog()
            }
        } else {
            // With an upcoming holiday, the holiday screen is opened with its type, and
            // saleOffResultLauncher handles the return.
            saleOffResultLauncher.launch(
                Intent(this, SaleOffHolidayActivity::class.java).apply {
                    putExtra(SaleOffHolidayActivity.HOLIDAY_TYPE, type)
                }
            )
        }
    }
}
