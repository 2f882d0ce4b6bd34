/*
 * Tests for the settings tab of the main screen: switches and pickers keep their values across a
 * fresh screen, HD mode hides the display filter row, rescan starts a library sync that stop
 * cancels, and four entries open their own screens. settings() builds a new MainActivity and
 * selects the settings tab, so a second call reads values back from storage, not from the first
 * screen's views. values() puts three switch states and two picker labels in one list, so defaults
 * and picked values are compared in a single assertion after until has waited for them. The rescan
 * test holds RomFolderProvider on a latch so the stop button can be seen while the sync is
 * running.
 */
package com.pelreno.lemuroid.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.advanced.AdvancedSettingActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.bios.BIOSActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.core.ChangeCoreActivity
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.app.utils.AppConstants
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.library.RomFolderProvider
import com.pelreno.lemuroid.library.until
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /** A fresh main screen on its settings tab. */
    private fun settings(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        // Selecting the bottom nav item switches to the settings tab; the 600 ms let it show.
        it.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_settings
        idle(600)
    }

    private fun MainActivity.switch(id: Int) = findViewById<CompoundButton>(id)
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.shown(id: Int) = findViewById<View>(id).isShown
    /**
     * The order is auto save, HD, delete, then the filter and vibrate labels.
     */
    private fun MainActivity.values() = listOf(R.id.switchAutoSaveState, R.id.switchHDMode, R.id.switchDeleteMode)
        .map { switch(it).isChecked } + listOf(text(R.id.tvDisplayFilterValue), text(R.id.tvVibrateState))

    /**
     * Opens the picker dialog and clicks the row at index, passing index as both position and id.
     */
    private fun MainActivity.pick(id: Int, index: Int) {
        findViewById<View>(id).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        idle()
    }

    @Test
    fun switchesAndPickersKeepTheirValuesAndHdHidesFilter() {
        var screen = settings()
        val defaults = listOf(true, false, false, "Auto", "Press")
        until { screen.values() == defaults }
        assertEquals(defaults, screen.values())
        // Index 2 picks CRT for the filter and Full for vibration, as the second screen shows.
        screen.pick(R.id.tvDisplayFilterValue, 2)
        screen.pick(R.id.tvVibrateState, 2)
        // Each click flips its switch, so true, false, false becomes false, true, true.
        listOf(R.id.switchAutoSaveState, R.id.switchHDMode, R.id.switchDeleteMode).forEach { screen.switch(it).performClick() }
        // HD is now on, so the filter row and its value are hidden.
        assertFalse(screen.shown(R.id.tvDisplayFilter) || screen.shown(R.id.tvDisplayFilterValue))

        screen = settings()
        val picked = listOf(false, true, true, "CRT", "Full")
        until { screen.values() == picked }
        assertEquals(picked, screen.values())
        assertFalse(screen.shown(R.id.tvDisplayFilter) || screen.shown(R.id.tvDisplayFilterValue))
        screen.switch(R.id.switchHDMode).performClick()
        // Turning HD off shows the filter row again.
        assertTrue(screen.shown(R.id.tvDisplayFilter) && screen.shown(R.id.tvDisplayFilterValue))
        // the picker opens on the stored value
        screen.findViewById<View>(R.id.tvDisplayFilterValue).performClick()
        // The picker opens with the stored CRT row checked at index 2.
        assertEquals(2, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
        val stored = SettingsManager(app)
        // The stored values are lower-case keys, while the labels shown are "CRT" and "Full".
        assertEquals(listOf("crt", "full"), listOf(stored.screenFilter.get(), stored.hapticFeedbackMode.get()))
    }

    @Test
    fun rescanStartsTheSyncAndStopCancelsIt() {
        // A storage folder holding one ROM is set before the screen is built, so the rescan entry
        // is shown.
        SettingsManager(app).storageFolderUri.set(RomFolderProvider.install("Mario.nes").toString())
        val screen = settings()
        assertTrue(screen.shown(R.id.tvRescan) && !screen.shown(R.id.tvStopScan))
        // The latch keeps the provider blocked, so the sync is still running while the test looks
        // for the stop button.
        RomFolderProvider.hold = CountDownLatch(1)
        try {
            screen.findViewById<View>(R.id.tvRescan).performClick()
            // The semaphore is released once the sync reaches the provider; the 10 s limit keeps a
            // stuck sync from hanging the test.
            assertTrue(RomFolderProvider.entered.tryAcquire(10, TimeUnit.SECONDS))
            until { screen.shown(R.id.tvStopScan) }
            assertTrue(screen.shown(R.id.tvStopScan) && !screen.shown(R.id.tvRescan))
            screen.findViewById<View>(R.id.tvStopScan).performClick()
            until { screen.shown(R.id.tvRescan) }
            assertTrue(screen.shown(R.id.tvRescan) && !screen.shown(R.id.tvStopScan))
        } finally {
            // The finally block releases and clears the latch even when an assertion fails, so the
            // blocked sync can go on and later tests start unblocked.
            RomFolderProvider.hold!!.countDown()
            RomFolderProvider.hold = null
        }
    }

    @Test
    fun biosAdvancedCoreAndLanguageOpenTheirScreens() {
        val screen = settings()
        // Each entry is clicked in order, and the intent it started is taken before the next
        // click.
        val opened = listOf(R.id.llBIOS, R.id.llAdvanceSetting, R.id.llChangeCore, R.id.btnLanguage).map {
            screen.findViewById<View>(it).performClick()
            idle()
            shadowOf(app).nextStartedActivity
        }
        // Only the language intent is checked for the from-settings flag.
        assertTrue(opened.last().getBooleanExtra(AppConstants.IS_FROM_SETTING, false))
        val expected = listOf(BIOSActivity::class.java, AdvancedSettingActivity::class.java, ChangeCoreActivity::class.java, LanguageActivity::class.java)
        // The !! fails the test if a started intent has no explicit component.
        assertEquals(expected.map { it.name }, opened.map { it.component!!.className })
    }
}
