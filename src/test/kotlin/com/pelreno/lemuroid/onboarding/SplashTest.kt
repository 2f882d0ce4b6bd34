/*
 * Robolectric tests that drive the launcher splash to each possible next screen, under open ads
 * that load or fail, remote switches, purchases, attribution results and a lost network. Each test
 * builds a fresh LauncherActivity with splash() and then advances time with runUntilNext, which
 * checks nextStarted() after every half-second step and returns the class name of the first screen
 * started. RemoteKonfig values, billing purchases and attribution set earlier in a test still hold
 * for every splash built later in that same test. Frame callbacks are paused before each test, so
 * the clock moves only when the test moves it.
 */
package com.pelreno.lemuroid.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.SystemClock
import com.chibatching.remotekonfig.RemoteKonfig
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.app.mobile.feature.launcher.LauncherActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.started.StartedActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.nextStarted
import fxc.dev.fox_ads.AdsManager
import fxc.dev.fox_billing.BillingManager
import fxc.dev.fox_tracking.TrackingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    // The splash's 10 s progress animation would otherwise run the clock through its frames at once.
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * setup() takes the activity through create, start and resume, so the splash's countdown is
     * already running when this returns; each call builds a new splash alongside any earlier ones
     * that have not finished.
     */
    private fun splash(): LauncherActivity = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()

    /** Runs the splash clock until it starts a screen (at most [ms]); the screen's class name. */
    private fun runUntilNext(ms: Long = 16_000): String? {
        // Steps are 500 ms, so a start time is known only to the half second; integer division
        // drops any remainder, for example 16_000 gives 32 steps and 1_000 gives 2, and the return
        // inside the inline repeat lambda leaves runUntilNext itself.
        repeat((ms / 500).toInt()) { idle(500); nextStarted()?.let { return it } }
        // Null means no screen was started within the whole window.
        return null
    }

    @Test
    fun openAdShownThenLanguage() {
        idle()
        val splash = splash()
        // The default 16 s window covers the full countdown, so a null here would mean the splash
        // never handed off.
        assertEquals(LanguageActivity::class.java.name, runUntilNext())
        // The splash finishes itself when it starts the next screen, rather than staying under it.
        assertTrue(splash.isFinishing)
        // while the open ad shows, the next screens' natives are preloaded
        val preloads = AdsManager.singleNativePreloadAdUtils.allAdLoadStatus
        // The status map is keyed by ad id, so being present means a load was requested for that
        // id.
        assertTrue("ads_native_language_2f_id" in preloads && "ads_native_intro_first_id" in preloads)
    }

    @Test
    fun bothOpenAdsFailedGoesToStart() {
        // The failure is switched on before the splash exists, so both open-ad loads fail from the
        // start.
        AdsManager.simulateLoadFailure(true)
        idle()
        val splash = splash()
        // With no open ad shown, the path ends at StartedActivity instead of the language screen
        // seen in the ad case.
        assertEquals(StartedActivity::class.java.name, runUntilNext())
        assertTrue(splash.isFinishing)
    }

    @Test
    fun highOpenAdsSwitchedOffRunTheCountdownOutToStart() {
        RemoteKonfig.setValue("a298_is_show_launch_interstitial_high_ad", false)
        idle()
        splash()
        // Twenty-eight empty half-second steps followed by a start in the next 2 s place the end
        // of the countdown between 14 and 16 s.
        assertNull(runUntilNext(14_000))
        assertEquals(StartedActivity::class.java.name, runUntilNext(2_000))

        // switched off after the high ads loaded: the high ad is not shown and the countdown goes on
        RemoteKonfig.setValue("a298_is_show_launch_interstitial_high_ad", true)
        // This second splash starts after the first one's screen has already been read from
        // nextStarted, so only its own handoff is counted.
        splash()
        idle(1_000)
        // One second in, the high interstitial has loaded; switching it off now tests the check at
        // show time, not at load time.
        assertTrue(AdsManager.openInterstitialHighAdUtils.isAdAvailable())
        RemoteKonfig.setValue("a298_is_show_launch_interstitial_high_ad", false)
        assertEquals(StartedActivity::class.java.name, runUntilNext())
    }

    @Test
    fun subscriberGoesStraightToMainAndASubscriptionMidCountdownEndsTheSplash() {
        idle()
        val free = splash()
        // Two seconds with no start put the purchase that follows in the middle of the countdown.
        assertNull(runUntilNext(2_000))
        BillingManager.recordPurchase("sub_monthly")
        // Within one second of the purchase the running splash leaves for main.
        assertEquals(MainActivity::class.java.name, runUntilNext(1_000))
        assertTrue(free.isFinishing)

        // A splash built while a subscription is held is finishing straight after setup, and main
        // is already queued without any clock steps.
        assertTrue(splash().isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun adFreeGoesToMainOnceConsentIsDone() {
        idle()
        // The purchase is recorded before the splash is built, so the splash sees it from its
        // first check.
        BillingManager.recordPurchase("inapp_mini_package")
        splash()
        assertEquals(MainActivity::class.java.name, runUntilNext(1_000))
    }

    @Test
    fun paidAttributionShowsSubscriptionFirstThenItsResultLeads() {
        idle()
        TrackingManager.setAttributionNetwork("TikTok Ads")
        val splash = splash()
        // A paid attribution name sends the splash to the subscription screen within 3 s.
        assertEquals(SubscriptionActivity::class.java.name, runUntilNext(3_000))
        // The network name is stored lower-cased.
        assertEquals("tiktok ads", PrefManager.attributionNetwork)
        // a purchase made there: the splash goes to main
        shadowOf(splash).receiveResult(Intent(splash, SubscriptionActivity::class.java), Activity.RESULT_OK, null)
        idle()
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun attributionRules() {
        // only a paid network (facebook, meta, tiktok) gets the subscription screen
        idle()
        // A network that is not paid leads to the language screen.
        TrackingManager.setAttributionNetwork("google")
        splash()
        assertEquals(LanguageActivity::class.java.name, runUntilNext(3_000))

        // with the in-app splash test off, attribution is not looked at
        RemoteKonfig.setValue("a298_ab_inapp_splash", false)
        TrackingManager.setAttributionNetwork("meta")
        splash()
        assertEquals(LanguageActivity::class.java.name, runUntilNext(3_000))

        // tracking reports nothing: it is waited for until 5 s remain, then the stored network decides
        RemoteKonfig.setValue("a298_ab_inapp_splash", true)
        TrackingManager.setAttributionNetwork(null)
        // Tracking reports no network, so only this stored value is left for the splash to go on.
        PrefManager.attributionNetwork = "facebook"
        val start = SystemClock.elapsedRealtime()
        splash()
        assertEquals(SubscriptionActivity::class.java.name, runUntilNext())
        // Reaching subscription no sooner than 10 s shows the splash kept waiting for tracking
        // instead of deciding early.
        assertTrue(SystemClock.elapsedRealtime() - start >= 10_000)
    }

    @Test
    fun lostNetworkStopsCountdownAndRestoredRestartsSplash() {
        idle()
        val splash = splash()
        // The shadow connectivity manager keeps the callbacks the splash registered, so they can
        // be invoked directly.
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = ShadowNetwork.newInstance(1)
        // onLost goes to every registered callback, the splash's included.
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        // Twenty seconds is longer than a full countdown, so a stalled countdown cannot pass for a
        // slow one.
        assertNull(runUntilNext(20_000))
        assertFalse(splash.isFinishing)

        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        idle()
        // Restoring the network starts a new LauncherActivity and finishes the old one, so the
        // splash begins again.
        assertEquals(LauncherActivity::class.java.name, nextStarted())
        assertTrue(splash.isFinishing)
    }
}
