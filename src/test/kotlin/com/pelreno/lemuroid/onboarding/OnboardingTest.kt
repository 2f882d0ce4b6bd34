/*
 * Tests the onboarding chain (start, language, time zone, intro pages, notification permission,
 * main) and each screen's own branches. Helpers open an activity and idle, click by view ID, and
 * advance the intro through each page's own next control, since pages differ in which control they
 * show. Remote config values, recorded purchases and the granted or denied notification permission
 * select the branches, so each test sets them before opening the screen they affect. Assertions
 * read which activity was started next.
 */
package com.pelreno.lemuroid.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chibatching.remotekonfig.RemoteKonfig
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.notification.NotificationActivity
import com.pelreno.lemuroid.app.mobile.feature.started.StartedActivity
import com.pelreno.lemuroid.app.mobile.feature.time_zone.TimeZoneActivity
import com.pelreno.lemuroid.app.utils.AppConstants
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.nextStarted
import fxc.dev.fox_billing.BillingManager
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
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Before
    fun started() = idle()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { idle() }

    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** Clicks the current intro page's own next control; returns the page count. */
    private fun IntroActivity.nextPage(): Int {
        val pager = findViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2's fragment adapter tags each page "f" plus its item ID, which with default
        // IDs is the position. The bang fails if the page has not been created.
        val page = supportFragmentManager.findFragmentByTag("f${pager.currentItem}")!!.requireView()
        (page.findViewById(R.id.tvNext) ?: page.findViewById<View>(R.id.ivCloseFragment)).performClick()
        idle()
        // The page count is read after the click, so it reflects the adapter as it stands after
        // moving.
        return pager.adapter!!.itemCount
    }

    private fun IntroActivity.page() = findViewById<ViewPager2>(R.id.viewPager).currentItem

    private fun notificationScreen(granted: Boolean): NotificationActivity {
        val permission = Manifest.permission.POST_NOTIFICATIONS
        // The permission state must be set before the screen opens, because it is read during
        // setup.
        if (granted) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
        return open(NotificationActivity::class.java)
    }

    @Test
    fun onboardingRunsThroughToMain() {
        // With the setup switch on, language leads to time zone; otherwise language goes straight
        // to the intro.
        RemoteKonfig.setValue("a298_is_show_setup_screen", true)
        open(StartedActivity::class.java).click(R.id.btnStart)
        assertEquals(LanguageActivity::class.java.name, nextStarted())
        open(LanguageActivity::class.java).click(R.id.btnDone)
        assertEquals(TimeZoneActivity::class.java.name, nextStarted())
        open(TimeZoneActivity::class.java).click(R.id.btnDone)
        assertEquals(IntroActivity::class.java.name, nextStarted())
        val intro = open(IntroActivity::class.java)
        // With default config the intro has three pages, so the third tap leaves it.
        repeat(3) { intro.nextPage() }
        assertEquals(NotificationActivity::class.java.name, nextStarted())
        notificationScreen(granted = false).click(R.id.tvMaybeLater)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun languageFromSettingsOnlyAppliesItAndOnboardingSkipsTimeZoneWhenSwitchOff() {
        val fromSettings = Intent(app, LanguageActivity::class.java).putExtra(AppConstants.IS_FROM_SETTING, true)
        val settings = open(LanguageActivity::class.java, fromSettings)
        // French is found by its label, so this depends on the radio buttons' displayed text.
        val french = settings.findViewById<RadioGroup>(R.id.rgLanguage).children().first { it.text == "Français" }
        french.performClick()
        settings.click(R.id.btnDone)
        // Opened from settings, Done applies the language and finishes without starting
        // onboarding's next screen.
        assertNull(nextStarted())
        assertTrue(settings.isFinishing)
        assertEquals("fr", PrefManager.languageCode)
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())

        // the saved language is checked when the screen comes back; from onboarding it leads to the intro
        val onboarding = open(LanguageActivity::class.java)
        assertTrue(onboarding.findViewById<RadioGroup>(R.id.rgLanguage).children().first { it.text == "Français" }.isChecked)
        onboarding.click(R.id.btnDone)
        assertEquals(IntroActivity::class.java.name, nextStarted())
    }

    private fun RadioGroup.children() = (0 until childCount).map { getChildAt(it) as RadioButton }

    @Test
    fun timeZoneListsZonesAndDoneOpensIntro() {
        val screen = open(TimeZoneActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.rvTimeZone)
        // There is one row per available time zone ID.
        assertEquals(TimeZone.getAvailableIDs().size, list.adapter!!.itemCount)
        // Without a measure and layout pass, the list creates no view holders, so position 0 would
        // have none.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(TimeZone.getAvailableIDs()[0], (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text)
        screen.click(R.id.btnDone)
        assertEquals(IntroActivity::class.java.name, nextStarted())
    }

    @Test
    fun introHasFourPagesWithFullScreenNativeAndNextMovesPageByPage() {
        // Size 375 gives four pages. Each of the first three taps moves forward one page and
        // starts nothing.
        RemoteKonfig.setValue("a298_native_full_screen_size", 375)
        val intro = open(IntroActivity::class.java)
        for (page in 1..3) {
            assertEquals(4, intro.nextPage())
            assertEquals(page, intro.page())
            assertNull(nextStarted())
        }
        intro.nextPage()
        assertEquals(NotificationActivity::class.java.name, nextStarted())
        assertTrue(intro.isFinishing)
    }

    @Test
    fun introHasThreePagesWhenSizeIsZeroOrAdFreeAndGrantedPermissionLeadsToMain() {
        // The default size gives three pages.
        assertEquals(3, open(IntroActivity::class.java).nextPage())

        RemoteKonfig.setValue("a298_native_full_screen_size", 600)
        // Even with a nonzero size, the ad-free purchase keeps the intro at three pages. The
        // granted permission then skips the notification screen.
        BillingManager.recordPurchase("inapp_mini_package")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val intro = open(IntroActivity::class.java)
        repeat(2) { assertEquals(3, intro.nextPage()) }
        intro.nextPage()
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun notificationGrantedShowsContinueWhichOpensMain() {
        val screen = notificationScreen(granted = true)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvContinue).visibility)
        // Once granted, Continue replaces the allow button.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btnAllowNoti).visibility)
        screen.click(R.id.tvContinue)
        assertEquals(MainActivity::class.java.name, nextStarted())
    }

    @Test
    fun notificationDeniedShowsReminderWhoseConfirmOpensAppSettings() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val controller = Robolectric.buildActivity(NotificationActivity::class.java).setup()
        val screen = controller.get()
        screen.click(R.id.btnAllowNoti)
        // The screen asked for just the notification permission.
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        // Earlier starts are cleared so the next started activity read is the one from the dialog.
        shadowOf(app).clearNextStartedActivities()
        // The denial is delivered by hand through the screen's own callback.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The settings screen opens on this app's details page.
        assertEquals("package:${app.packageName}", settings.dataString)
        // granted there: back on this screen, Continue shows
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Pausing and resuming makes the screen check the permission again.
        controller.pause().resume()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvContinue).visibility)
    }

    @Test
    fun notificationBackFinishesOrAsksPremiumUserToExit() {
        val free = notificationScreen(granted = false)
        // A free user's back press finishes the screen.
        free.onBackPressedDispatcher.onBackPressed()
        assertTrue(free.isFinishing)

        BillingManager.recordPurchase("sub_yearly")
        val premium = notificationScreen(granted = false)
        premium.onBackPressedDispatcher.onBackPressed()
        // A premium user's back press keeps the screen and asks to exit in a dialog.
        assertFalse(premium.isFinishing)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.exit), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
    }
}
