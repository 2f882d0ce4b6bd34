/*
 * Tests for the holiday sale screen, the sale dialog, main's gift box and the date rules that pick
 * a holiday. holiday() returns an unstarted SaleOffHolidayActivity controller, so each test
 * chooses how far to run its lifecycle, and the holiday type extra is added only when a type is
 * given. Product prices appear only after idle() lets billing answer, which is why clicks made
 * before that produce the no-product toast. Purchases come in through
 * BillingManager.recordPurchase, and dialogs and toasts are read back from Robolectric's shadow
 * records, which keep every dialog shown during the test.
 */
package com.pelreno.lemuroid.paywall

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType.BLACK_FRIDAY
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType.CHRISTMAS
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType.HALLOWEEN
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType.NEW_YEAR
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType.NONE
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayUtils
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.utils.dialog.DialogSaleOff
import com.pelreno.lemuroid.app.utils.dialog.GiftBoxView
import com.pelreno.lemuroid.idle
import fxc.dev.fox_billing.BillingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class SaleOffTest {
    /**
     * A null type adds no extra; the title table below shows that case opening the new-year
     * layout.
     */
    private fun holiday(type: HolidayType?) = Robolectric.buildActivity(SaleOffHolidayActivity::class.java,
        Intent(app, SaleOffHolidayActivity::class.java).apply { type?.let { putExtra(SaleOffHolidayActivity.HOLIDAY_TYPE, it) } })

    /**
     * A missing id or a view that is not a TextView makes the test fail with an exception.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Counts every dialog shown so far in the test, used as a baseline to count the new ones.
     */
    private fun dialogs() = ShadowDialog.getShownDialogs().size

    @Test
    fun eachHolidayOpensItsOwnLayoutWithAnHourMinuteSecondCountdown() {
        // The null key checks the screen's choice when the intent carries no holiday type.
        val titles = mapOf(NEW_YEAR to R.string.sale_off_new_year, CHRISTMAS to R.string.sale_off_christmas,
            HALLOWEEN to R.string.sale_off_halloween, BLACK_FRIDAY to R.string.sale_off_black_friday, null to R.string.sale_off_new_year)
        for ((type, title) in titles) {
            val screen = holiday(type).setup()
            // The first child of the content frame is the inflated layout root, and its first
            // child is expected to be the title TextView, so the check depends on that layout
            // order.
            val content = screen.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            assertEquals(app.getString(title), (content.getChildAt(0) as TextView).text.toString())
            // Each screen is destroyed before the next is built, so only one countdown runs at a
            // time.
            screen.destroy()
        }
        val screen = holiday(HALLOWEEN).setup().get()
        // Advances the main looper clock by 62 seconds, running every countdown tick scheduled in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62))
        // 24 h less 1 min 2 s, give or take the tick under way
        assertTrue(listOf(R.id.tvHour, R.id.tvMinus, R.id.tvSecond).map { screen.text(it) } in listOf(listOf("23", "58", "58"), listOf("23", "58", "57")))
    }

    @Test
    fun saleScreenPricesTheSaleProductBesideAStruckPriceAndThanksForAPurchaseOnce() {
        // billing has not answered yet: no product to buy
        val screen = holiday(CHRISTMAS).create().start().resume().get()
        // Clicked before billing has answered, so the screen has no product to buy yet.
        screen.findViewById<View>(R.id.cvDialogSaleOff).performClick()
        assertEquals(app.getString(R.string.no_product_selected), ShadowToast.getTextOfLatestToast())

        idle()
        // After idle() the sale product is priced at $22.49, while the struck price beside it is
        // $29.99.
        assertEquals("Only $22.49/year", screen.text(R.id.tvRealPrice))
        assertEquals("$29.99/year", screen.text(R.id.tvFake))
        // A LINE-shaped GradientDrawable background draws the strike through the higher price.
        assertEquals(GradientDrawable.LINE, (screen.findViewById<View>(R.id.tvFake).background as GradientDrawable).shape)
        idle(1000)
        screen.findViewById<View>(R.id.cvDialogSaleOff).performClick()
        // The launched purchase does not complete, so the screen shows the fail toast and stays
        // open.
        assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast())

        val before = dialogs()
        BillingManager.recordPurchase("sub_sale_off")
        BillingManager.recordPurchase("sub_weekly")
        idle()
        // Two purchases, the sale product and a weekly one, still bring exactly one new dialog, so
        // the thanks is shown once.
        assertEquals(before + 1, dialogs())
        val thanks = ShadowDialog.getLatestDialog() as AlertDialog
        // alertTitle is the appcompat id of the AlertDialog's title view.
        assertEquals(app.getString(R.string.congratulations), thanks.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        thanks.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming the thanks dialog finishes the sale screen.
        assertTrue(screen.isFinishing)
    }

    // Main's paywall and gift box opening the sale (dialog or holiday screen by date): main's PlayDemoSaleTest.
    @Test
    fun giftBoxOnMainHidesOnceSomethingIsPurchased() {
        // The notification permission is granted before main is built, so main starts with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(300)
        // find walks the decor tree depth-first and takes the first GiftBoxView; the !! fails the
        // test if main has none.
        val gift = main.window.decorView.find(GiftBoxView::class.java)!!
        assertTrue(gift.isShown)
        BillingManager.recordPurchase("inapp_mini_package")
        idle()
        // Any purchase hides it, here the one-time mini package.
        assertFalse(gift.isShown)
    }

    @Test
    fun saleDialogOffersTheSaleProductAndReportsOnlyItsPurchase() {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().start().resume().get()
        var closed = 0
        var bought = 0
        // Each call builds a new DialogSaleOff, and the latest shown dialog is the one it just
        // opened.
        fun show() = DialogSaleOff(main).run {
            // The first action counts closes and the second counts reported purchases.
            setAction({ closed++ }, { bought++ })
            showDialog()
            ShadowDialog.getLatestDialog() as AlertDialog
        }
        val dialog = show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(app.getString(R.string.no_product_selected), ShadowToast.getTextOfLatestToast())
        idle()
        // Once billing answers, the message carries the sale price.
        assertEquals("Get Premium for only $22.49", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The counter only sees purchases launched after this point, so the earlier no-product
        // click is not counted.
        val buys = countBuys()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One purchase was launched, and since it did not complete the dialog stays open.
        assertTrue(buys() == 1 && dialog.isShowing)
        // A second dialog is opened and dismissed with its negative button, leaving the first one
        // showing.
        show().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, closed)

        BillingManager.recordPurchase("sub_weekly")
        idle()
        // A weekly purchase is not the sale product, so nothing is reported and the dialog stays
        // open.
        assertTrue(bought == 0 && dialog.isShowing)
        BillingManager.recordPurchase("sub_sale_off")
        idle()
        // The sale product's purchase is reported once and closes the first dialog, and closed
        // stays 1, so closing after a purchase does not count as a close.
        assertTrue(bought == 1 && !dialog.isShowing && closed == 1)
    }

    @Test
    fun holidayWindowsRunFromTenDaysBeforeToOneDayAfterInCheckOrder() {
        // Each window runs from ten days before the holiday to one day after: Oct 31 gives Oct 21
        // to Nov 1 and Jan 1 gives Dec 22 to Jan 2. Dec 22 to 26 falls in both the Christmas and
        // the New Year windows, and Christmas wins because it is checked first.
        val expected = mapOf(
            "2026-10-20" to NONE, "2026-10-21" to HALLOWEEN, "2026-11-01" to HALLOWEEN, "2026-11-02" to NONE,
            // Thanksgiving 2026 is Nov 26, Black Friday Nov 27; 2024: Nov 28 / Nov 29
            "2026-11-16" to NONE, "2026-11-17" to BLACK_FRIDAY, "2026-11-28" to BLACK_FRIDAY, "2026-11-29" to NONE,
            "2024-11-18" to NONE, "2024-11-19" to BLACK_FRIDAY, "2024-11-30" to BLACK_FRIDAY, "2024-12-01" to NONE,
            "2026-12-14" to NONE, "2026-12-15" to CHRISTMAS, "2026-12-22" to CHRISTMAS, "2026-12-26" to CHRISTMAS,
            "2026-12-27" to NEW_YEAR, "2026-12-31" to NEW_YEAR, "2027-01-01" to NEW_YEAR, "2027-01-02" to NEW_YEAR,
            "2027-01-03" to NONE, "2027-06-15" to NONE,
        )
        // Comparing the whole mapped table lets one failure message show every date that is wrong.
        assertEquals(expected, expected.mapValues { HolidayUtils.getUpcomingHoliday(LocalDate.parse(it.key)) })
    }
}
