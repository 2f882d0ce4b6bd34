/*
 * Tests where the play demo and the main screen's paywall lead, and when the holiday sale or its
 * gift box shows. The saleoff package is instrumented, so its date checks read Robolectric's
 * clock. outOfHolidays moves that clock past the holiday window. The remote flag, recorded
 * purchases and endFreeDay decide whether main shows the gift box and whether an unpaid paywall
 * ends in the sale screen, the sale dialog or nothing.
 */
package com.pelreno.lemuroid.main

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import androidx.core.view.children
import com.chibatching.remotekonfig.RemoteKonfig
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.play_demo.PlayDemoActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.shared.settings.StorageFrameworkPickerLauncher
import com.pelreno.lemuroid.app.utils.dialog.GiftBoxView
import com.pelreno.lemuroid.endFreeDay
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.nextStarted
import fxc.dev.fox_billing.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The sale that follows an unpaid paywall depends on the date. The holiday code is instrumented here, so its
 * clock is Robolectric's: 1970-01-01 (a New Year window) until the test sets it later with SystemClock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.pelreno.lemuroid.app.mobile.feature.saleoff"])
class PlayDemoSaleTest {
    /**
     * This sets Robolectric's wall clock to five days after the epoch, which these tests treat as
     * outside every holiday window.
     */
    private fun outOfHolidays() = SystemClock.setCurrentTimeMillis(Duration.ofDays(5).toMillis())

    @Test
    fun playDemoTapGoesBackToMainWhenUnlockedElseToThePaywallThenTheSale() {
        // The controller is kept, not the activity, so later intents can be delivered to the
        // running main screen.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        var demo = Robolectric.buildActivity(PlayDemoActivity::class.java).setup().get()
        // While unlocked, a tap anywhere on the demo returns to main and finishes the demo.
        demo.binding.root.performClick()
        idle()
        val back = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component?.className)
        assertTrue(demo.isFinishing)
        // main, brought back with RESULT_KEY, asks for the games folder
        main.newIntent(Intent(app, MainActivity::class.java))
        idle()
        assertNull(nextStarted())
        main.newIntent(back)
        idle()
        assertEquals(StorageFrameworkPickerLauncher::class.java.name, nextStarted())

        endFreeDay()
        demo = Robolectric.buildActivity(PlayDemoActivity::class.java).setup().get()
        // The same demo instance is tapped twice: first at the epoch (holiday), then after the
        // clock has moved out of holidays.
        for (holiday in listOf(true, false)) {
            if (!holiday) outOfHolidays()
            demo.binding.root.performClick()
            idle()
            val paywall = shadowOf(demo).nextStartedActivityForResult.intent
            assertEquals(SubscriptionActivity::class.java.name, nextStarted())
            // Leaving the paywall unpaid is what triggers the sale.
            shadowOf(demo).receiveResult(paywall, Activity.RESULT_CANCELED, null)
            idle()
            if (holiday) {
                val sale = shadowOf(app).nextStartedActivity
                assertEquals(SaleOffHolidayActivity::class.java.name, sale.component?.className)
                assertEquals(HolidayType.NEW_YEAR, sale.getSerializableExtra("holiday_type"))
            } else {
                // Outside holidays, no activity starts; the sale shows as a dialog instead.
                assertNull(nextStarted())
                assertEquals(demo.getString(R.string.sale_off_title), dialogTitle())
            }
            // The demo stays open in both cases.
            assertFalse(demo.isFinishing)
        }
    }

    @Test
    fun mainShowsTheGiftBoxToNonPremiumWhileTheSaleIsOn() {
        // Each call starts a fresh main so that flag and purchase changes are read again. It
        // returns null when no gift box sits directly under main's root.
        fun giftBox() = startMain().binding.root.children.filterIsInstance<GiftBoxView>().firstOrNull()
        // During the holiday, the box opens the sale screen; outside it, it shows the sale dialog.
        giftBox()!!.performClick()
        idle()
        assertEquals(SaleOffHolidayActivity::class.java.name, nextStarted())
        outOfHolidays()
        giftBox()!!.performClick()
        idle()
        assertEquals(app.getString(R.string.sale_off_title), dialogTitle())

        RemoteKonfig.setValue("a298_is_show_dialog_sale_off", false)
        assertNull(giftBox())
        RemoteKonfig.setValue("a298_is_show_dialog_sale_off", true)
        // Even with the flag back on, a recorded subscription removes the box.
        BillingManager.recordPurchase("sub_yearly")
        assertNull(giftBox())
    }

    @Test
    fun mainPaywallLeftUnpaidOffersTheSaleWhileItIsOn() {
        val main = startMain()
        fun leavePaywall(result: Int) {
            // This opens the paywall from main and returns the given result code to main's
            // for-result launch.
            main.launchInapp()
            assertEquals(SubscriptionActivity::class.java.name, nextStarted())
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, result, null)
            idle()
        }
        // A paid paywall leads nowhere, an unpaid one opens the sale, and with the flag off an
        // unpaid one leads nowhere.
        leavePaywall(Activity.RESULT_OK)
        assertNull(nextStarted())
        leavePaywall(Activity.RESULT_CANCELED)
        assertEquals(SaleOffHolidayActivity::class.java.name, nextStarted())
        RemoteKonfig.setValue("a298_is_show_dialog_sale_off", false)
        leavePaywall(Activity.RESULT_CANCELED)
        assertNull(nextStarted())
    }
}
