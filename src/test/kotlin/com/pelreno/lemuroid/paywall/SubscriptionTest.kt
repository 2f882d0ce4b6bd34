/*
 * Tests for the subscription paywall, plus small helpers that SaleOffTest also uses. Before each
 * test idle() lets billing answer and endFreeDay() runs, then a test opens a fresh
 * SubscriptionActivity and reads its product rows, its result code and its dialogs. Rows are read
 * back as "title price" strings with a star on the row whose background is the selected colour,
 * and assertRows polls because the list diff arrives later. RecyclerView.children holds only
 * attached row views, and the tall h1600dp screen leaves room for every row. RemoteKonfig switches
 * and purchases made in a test carry over to screens opened later in it, so one test can check
 * several list variants.
 */
package com.pelreno.lemuroid.paywall

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chibatching.remotekonfig.RemoteKonfig
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.endFreeDay
import com.pelreno.lemuroid.idle
import fxc.dev.fox_billing.BillingManager
import fxc.dev.fox_billing.listener.BillingClientListener
import fxc.dev.fox_billing.model.IAPProduct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Counts the purchases that the screens ask billing to launch (the billing stand-in answers each unpaid). */
internal fun countBuys(): () -> Int {
    // The counter is shared by the listener and the returned lambda.
    var asked = 0
    BillingManager.addBillingClientListener(object : BillingClientListener {
        override fun onConnected(isConnected: Boolean, responseCode: Int) {}
        override fun onQueryProductDetailComplete(products: List<IAPProduct>) {}
        // Counted whether or not isSuccess is true, so a purchase that comes back unpaid still
        // counts as one request.
        override fun onLaunchPurchaseComplete(isSuccess: Boolean) { asked++ }
    })
    // Reads the count when called, not when countBuys was called.
    return { asked }
}

/** The first view of the given type in this tree. */
internal fun <T : View> View.find(type: Class<T>): T? =
    if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(type) }

/**
 * Null means the activity is still open, not that no result was set.
 */
internal fun Activity.result() = shadowOf(this).resultCode.takeIf { isFinishing }

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SubscriptionTest {
    @Before
    fun billingAnswers() {
        idle()
        endFreeDay()
    }

    /**
     * The 300 ms let the screen load its products before the test reads it.
     */
    private fun open(): SubscriptionActivity = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get().also { idle(300) }

    /** Each product row as "title price", the selected one marked with "*". */
    private fun SubscriptionActivity.rows() = findViewById<RecyclerView>(R.id.rvProduct).children.map {
        // The cast fails the test if a row's background is anything other than a plain colour.
        val selected = (it.background as ColorDrawable).color == getColor(R.color.paywall_selected)
        "${it.findViewById<TextView>(R.id.tvTitle).text} ${it.findViewById<TextView>(R.id.tvPrice).text}" + if (selected) "*" else ""
    }.toList()

    /** The rows once the list's diff (worked out off the main thread) has landed. */
    private fun SubscriptionActivity.assertRows(vararg expected: String) {
        // Up to 50 tries 100 ms apart, about 5 s, returning early on a match; the final
        // assertEquals reports the actual rows when they never match.
        repeat(50) { if (rows() == expected.toList()) return else idle(100) }
        assertEquals(expected.toList(), rows())
    }

    private fun SubscriptionActivity.enterCode(code: String) {
        // A long press on the premium access icon opens the code dialog.
        findViewById<View>(R.id.ivPremiumAccess).performLongClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The code goes into the first EditText found in the dialog's view tree.
        dialog.window!!.decorView.find(EditText::class.java)!!.setText(code)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun listShowsTheSwitchedProductsWithBillingPricesAndSelectionUpdatesTrialText() {
        var screen = open()
        // By default the one-time package is offered next to week and year, and it starts
        // selected.
        screen.assertRows("Week $4.99", "Year $29.99", "One-time, no ads $2.99*")
        // The selected product has neither trial text nor the no-payment line.
        assertFalse(screen.findViewById<View>(R.id.tvFreeDesc).isVisible || screen.findViewById<View>(R.id.llNoPayment).isVisible)

        RemoteKonfig.setValue("a298_is_show_mini_package", false)
        RemoteKonfig.setValue("a298_is_show_year_free_trial", true)
        screen = open()
        // With the mini package switched off, month is offered and week is selected instead.
        screen.assertRows("Week $4.99*", "Month $9.99", "Year $29.99")
        // Child 2 is the third row, Year.
        screen.findViewById<RecyclerView>(R.id.rvProduct).getChildAt(2).performClick()
        idle(300)
        screen.assertRows("Week $4.99", "Month $9.99", "Year $29.99*")
        // The trial text is built from the selected product's price and title.
        assertEquals("3-day free trial, then $29.99 / Year", screen.findViewById<TextView>(R.id.tvFreeDesc).text.toString())
        assertTrue(screen.findViewById<View>(R.id.llNoPayment).isVisible)

        RemoteKonfig.setValue("a298_is_show_week", false)
        RemoteKonfig.setValue("a298_is_show_year", false)
        // When only one product remains, it is selected.
        open().assertRows("Month $9.99*")
    }

    @Test
    fun continueAsksBillingAndOnlyARecordedPurchaseFinishesOkWhileBackCancels() {
        val buys = countBuys()
        val screen = open()
        screen.findViewById<View>(R.id.tvContinue).performClick()
        idle()
        assertEquals(1, buys())
        // The purchase launched but nothing was recorded, so the screen stays open.
        assertEquals(null, screen.result())

        BillingManager.recordPurchase("inapp_mini_package")
        idle()
        // Only a recorded purchase finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, screen.result())

        val other = open()
        other.onBackPressedDispatcher.onBackPressed()
        // Back finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, other.result())
    }

    @Test
    fun eachLongPressCodeDoesWhatItsBranchSays() {
        var screen = open()
        screen.enterCode("123456")
        assertEquals(null, screen.result())
        // This code leaves the screen open and features locked.
        assertFalse(AppUtils.isFeatureUnlocked)

        PrefManager.attributionNetwork = "tiktok"
        screen.enterCode("989898")
        // This code shows the stored attribution network as a toast.
        assertEquals("tiktok", ShadowToast.getTextOfLatestToast())

        screen.enterCode("787878")
        assertTrue(PrefManager.debugToast2F)
        // This code turns on debugToast2F and toasts the native ad status; with no native ad
        // loaded, the fallback message appears.
        assertEquals("No native ad status found.", ShadowToast.getTextOfLatestToast())

        screen.enterCode("199119")
        assertEquals("Đã đổi thành công", ShadowToast.getTextOfLatestToast())
        // This code unlocks features without making the user premium, and the screen stays open.
        assertTrue(AppUtils.isFeatureUnlocked && !AppUtils.isPremium)
        assertEquals(null, screen.result())

        screen.enterCode("987698")
        assertTrue(PrefManager.canEditTime)
        // This code allows time editing and closes the screen as cancelled.
        assertEquals(Activity.RESULT_CANCELED, screen.result())

        // The previous screen has finished, so a new one is opened for the last code.
        screen = open()
        screen.enterCode("132778")
        assertTrue(AppUtils.isPremium)
        // This code makes the user premium and closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, screen.result())
        // now ad-free: the mini package is no longer offered
        open().assertRows("Week $4.99", "Year $29.99*")
    }
}
