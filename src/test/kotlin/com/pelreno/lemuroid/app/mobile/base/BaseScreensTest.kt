/*
 * Robolectric tests for behaviour the screens share: native ad slots and their refresh, back
 * through the interstitial, the no-internet dialog, the sale offer after a cancelled purchase, and
 * binding lifetime. Remote switches are set through RemoteKonfig before the screen they affect is
 * built. Time is driven with idle for the looper clock, or with Thread.sleep where wall time is
 * read. Ad state is checked through the preload status map and through the NativeAd inside each
 * slot.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.app.Activity
import android.net.ConnectivityManager
import android.view.View
import androidx.activity.result.ActivityResult
import com.chibatching.remotekonfig.RemoteKonfig
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.intro.fragment.FullNativeFragment
import com.pelreno.lemuroid.app.mobile.feature.intro.fragment.IntroFragment
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.notification.NotificationActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.nextStarted
import fxc.dev.fox_ads.AdsManager
import fxc.dev.fox_ads.SingleNativePreloadAdUtils.LoadStatus
import fxc.dev.fox_ads.nativeAd.native2FAd.Native2FType
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import fxc.dev.fox_billing.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {
    /**
     * Status per preloaded ad, keyed by the resource entry name of its ad ID, which key() derives
     * from the resource int.
     */
    private val status get() = AdsManager.singleNativePreloadAdUtils.allAdLoadStatus
    private fun key(id: Int) = app.resources.getResourceEntryName(id)
    /**
     * The NativeAd of the slot's first child when that child is a NativeAdView, and null for an
     * empty slot. assertSame and assertNotSame therefore compare ad objects.
     */
    private fun shown(slot: LazyViewNativeAd) = (slot.getChildAt(0) as? NativeAdView)?.nativeAd

    /** Intro pages: preloaded 2F, then MF, then a fresh load, one per refresh time; nothing for subscribers. */
    @Test
    fun introSlotsShow2FThenMFThenFreshAdEachRefreshTimeButNoneToSubscribers() {
        // 30 seconds between refreshes, matching the idle(20_000) and idle(10_000) steps below.
        RemoteKonfig.setValue("a298_time_refresh_native", 30)
        RemoteKonfig.setValue("a298_native_full_screen_size", 375)
        val controller = Robolectric.buildActivity(IntroActivity::class.java).create()
        val intro = controller.get()
        // Preloaded before the screen starts, so the first page can show the 2F ad at once and
        // keep the MF one in reserve.
        intro.preloadNative2FAds(listOf(
            intro.createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.firstIntroHighId),
            intro.createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.firstIntroMidId),
            intro.createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.fullscreenIntroHighId),
            intro.createNative2FAd(Native2FType.NATIVE_MF, NativeAdConfig.fullscreenIntroMidId),
        ))
        idle()
        controller.start().resume().visible()
        idle()
        // single() also asserts that exactly one intro page fragment exists at this point.
        val slot = intro.supportFragmentManager.fragments.filterIsInstance<IntroFragment>().single().binding.viewNativeAd
        val high = shown(slot)
        assertNotNull(high)
        assertEquals(LoadStatus.SHOWN, status[key(NativeAdConfig.firstIntroHighId)])
        assertEquals(LoadStatus.LOADED, status[key(NativeAdConfig.firstIntroMidId)])

        // 20 s is short of the 30 s refresh time, so the same ad stays.
        idle(20_000)
        assertSame(high, shown(slot))
        // 30 s in total: the reserved MF ad replaces the 2F one and is marked SHOWN.
        idle(10_000)
        assertEquals(LoadStatus.SHOWN, status[key(NativeAdConfig.firstIntroMidId)])
        val mid = shown(slot)
        assertNotSame(high, mid)
        // Another 30 s with both preloads used, so the slot loads a fresh ad.
        idle(30_000)
        val fresh = shown(slot)
        assertNotSame(mid, fresh)

        // the full-screen page (a Native2FFragment) takes its own 2F ad when it comes up, and none for a subscriber
        intro.onNextClick()
        intro.onNextClick()
        idle()
        assertTrue(intro.supportFragmentManager.fragments.any { it is FullNativeFragment && it.isResumed })
        assertEquals(LoadStatus.SHOWN, status[key(NativeAdConfig.fullscreenIntroHighId)])
        assertEquals(LoadStatus.LOADED, status[key(NativeAdConfig.fullscreenIntroMidId)])
        // From here on the user counts as a subscriber, and going forward then back re-enters the
        // full-screen page.
        BillingManager.recordPurchase("sub_weekly")
        intro.onNextClick()
        idle()
        intro.binding.viewPager.currentItem = 2
        idle()
        val page = intro.supportFragmentManager.fragments.filterIsInstance<FullNativeFragment>().single { it.isResumed }
        // The slot is hidden, and the remaining MF preload stays LOADED, unused.
        assertEquals(View.GONE, page.binding.viewNativeAd.visibility)
        assertEquals(LoadStatus.LOADED, status[key(NativeAdConfig.fullscreenIntroMidId)])
    }

    /** loadSingleNative on each resume (notification screen): no new load within timeRefreshNative (wall clock) of the last. */
    @Test
    fun resumeReloadsTheSlotOnlyAfterTheRefreshTime() {
        // 2 seconds. The Thread.sleep below waits exactly this long in real time, because idle
        // moves only the looper clock.
        RemoteKonfig.setValue("a298_time_refresh_native", 2)
        val controller = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        idle()
        val slot = controller.get().binding.viewNativeAd
        val first = shown(slot)
        assertNotNull(first)
        // A pause and resume within 2 s reuses the same ad.
        controller.pause().resume()
        idle()
        assertSame(first, shown(slot))
        Thread.sleep(2_000)
        controller.pause().resume()
        idle()
        assertNotSame(first, shown(slot))
    }

    /** A single slot (screen and tab) refreshes each refresh time, though its first ad came a moment after the timer began. */
    @Test
    fun singleSlotRefreshesEachRefreshTimeThoughItsFirstAdCameLate() {
        RemoteKonfig.setValue("a298_time_refresh_native", 5)
        // Takes a supplier so the slot is looked up after the sleep and idle, once the tab's
        // fragment has its views.
        fun refreshes(slot: () -> LazyViewNativeAd) {
            // The real delay makes the first ad arrive late relative to the timer, yet the next ad
            // must still come 5 s of looper time later.
            Thread.sleep(300)
            idle()
            val first = shown(slot())
            assertNotNull(first)
            idle(5_000)
            assertNotSame(first, shown(slot()))
        }
        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        refreshes { screen.binding.viewNativeAd }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Switching tabs commits a fragment transaction; executing it now puts viewNativeTop into
        // the hierarchy.
        main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_systems
        main.supportFragmentManager.executePendingTransactions()
        refreshes { main.findViewById(R.id.viewNativeTop) }
    }

    /** Back goes through the backward interstitial; with the remote switch off it finishes at once. */
    @Test
    fun backShowsTheInterstitialUnlessSwitchedOff() {
        idle()
        // Each value is set before the screen it applies to is built.
        RemoteKonfig.setValue("a298_is_show_interstitial_ad", false)
        val plain = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        plain.onBackPressedDispatcher.onBackPressed()
        // Switch off: finishing happens synchronously inside onBackPressed.
        assertTrue(plain.isFinishing)

        RemoteKonfig.setValue("a298_is_show_interstitial_ad", true)
        val withAd = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        withAd.onBackPressedDispatcher.onBackPressed()
        // Switch on: finishing waits on the interstitial path, which completes only once the
        // looper runs.
        assertFalse(withAd.isFinishing)
        idle()
        assertTrue(withAd.isFinishing)
    }

    /** Offline the no-internet dialog shows and holds the slot's refresh; when it goes away, the failed preloads load again. */
    @Test
    fun offlineShowsTheDialogAndItsDismissalRetriesThePreloads() {
        // All ad loads fail, so the preload ends FAILED and the open interstitial is not
        // available.
        AdsManager.simulateLoadFailure(true)
        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        screen.preloadNative2FAds(listOf(screen.createNative2FAd(Native2FType.NATIVE_2F, NativeAdConfig.languageHighId)))
        idle()
        assertFalse(AdsManager.openInterstitialHighAdUtils.isAdAvailable())
        assertEquals(LoadStatus.FAILED, status[key(NativeAdConfig.languageHighId)])

        // Captures the current network and its info first, so the same ones can be restored to
        // reconnect.
        val manager = screen.getSystemService(ConnectivityManager::class.java)
        val cm = shadowOf(manager)
        val network = manager.activeNetwork!!
        @Suppress("DEPRECATION") val info = manager.activeNetworkInfo
        // Loads succeed again before going offline, so the retries after reconnecting can load.
        AdsManager.simulateLoadFailure(false)
        // Clears the active network and tells every registered callback it was lost, covering both
        // polling and callbacks.
        cm.setActiveNetworkInfo(null)
        cm.networkCallbacks.forEach { it.onLost(network) }
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(screen.getString(R.string.no_internet_connection_default_message), shadowOf(dialog).message)
        // With the dialog up, 6 s pass and the slot stays empty because its refresh is held.
        idle(6_000)
        assertNull(shown(screen.binding.viewNativeAd))

        // Restoring the info and signalling onAvailable brings the connection back: the dialog
        // closes and both failed preloads load.
        cm.setActiveNetworkInfo(info)
        cm.networkCallbacks.forEach { it.onAvailable(network) }
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(AdsManager.openInterstitialHighAdUtils.isAdAvailable())
        assertEquals(LoadStatus.LOADED, status[key(NativeAdConfig.languageHighId)])
    }

    /** A cancelled purchase brings the sale offer (dialog or holiday screen) only to non-subscribers, with the switch on. */
    @Test
    fun cancelledPurchaseOffersTheSaleOnlyToNonSubscribersWithTheSwitchOn() {
        val screen = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        // True when the result added a shown dialog or started the holiday screen. nextStarted
        // takes that start off Robolectric's queue, so later calls see only their own.
        fun offered(code: Int): Boolean {
            val dialogs = ShadowDialog.getShownDialogs().size
            AppUtils.handleResultInapp(ActivityResult(code, null), screen)
            idle()
            return ShadowDialog.getShownDialogs().size > dialogs || nextStarted() == SaleOffHolidayActivity::class.java.name
        }
        // RESULT_OK is a completed purchase, so no offer is made.
        assertFalse(offered(Activity.RESULT_OK))
        RemoteKonfig.setValue("a298_is_show_dialog_sale_off", false)
        assertFalse(offered(Activity.RESULT_CANCELED))
        RemoteKonfig.setValue("a298_is_show_dialog_sale_off", true)
        assertTrue(offered(Activity.RESULT_CANCELED))
        // A subscriber gets no offer even with the switch on.
        BillingManager.recordPurchase("sub_weekly")
        assertFalse(offered(Activity.RESULT_CANCELED))
    }

    /** The binding lives until the screen is destroyed, then it is dropped. */
    @Test
    fun bindingIsDroppedAfterDestroy() {
        val controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        val screen = controller.get()
        assertNotNull(screen.binding.viewPager)
        controller.destroy()
        // After destroy, the binding accessor throws IllegalStateException instead of returning
        // the old views.
        assertThrows(IllegalStateException::class.java) { screen.binding }
    }
}
