/*
 * Maps a date to the holiday sale window that contains it. Each window runs from ten days before
 * the holiday through the day after it. The checks run in a fixed order: Halloween, Christmas,
 * Black Friday, then the New Year windows around this year's and next year's January 1. The first
 * match wins. When no date is passed, today comes from TrueTime, or from the device clock if
 * TrueTime is not initialized or time editing is on, and is taken in the device zone.
 */
package com.pelreno.lemuroid.app.mobile.feature.saleoff

import android.util.Log
import com.instacart.library.truetime.TrueTime
import com.pelreno.lemuroid.app.utils.PrefManager
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.TemporalAdjusters

object HolidayUtils {
    /**
     * A passed date replaces the clock; null uses nowLocalDate.
     */
    fun getUpcomingHoliday(date: LocalDate? = null): HolidayType {
        val today = date ?: nowLocalDate()
        Log.e("BBBBB", "today: $today")
        val year = today.year

        // ⏰ New Year
        val newYearStart = LocalDate.of(year, 1, 1)
        // January 1 of the next year, so late December can match the coming New Year.
        val newYearEnd = LocalDate.of(year + 1, 1, 1)


        // 🎃 Halloween
        val halloweenEnd = LocalDate.of(year, 10, 31)

        // The Halloween window is Oct 21 through Nov 1, both inclusive.
        val halloweenStartRemoteConfig = halloweenEnd.minusDays(10)
        val halloweenEndRemoteConfig = halloweenEnd.plusDays(1)
        if (today >= halloweenStartRemoteConfig && today <= halloweenEndRemoteConfig) {
            return HolidayType.HALLOWEEN
        }


        // 🎄 Christmas
        val christmasEnd = LocalDate.of(year, 12, 25)

        // The Christmas window is Dec 15 through Dec 26. Because it is checked before New Year,
        // Dec 22–26 returns CHRISTMAS.
        val christmasStartRemoteConfig = christmasEnd.minusDays(10)

        val christmasEndRemoteConfig = christmasEnd.plusDays(1)
        if (today >= christmasStartRemoteConfig && today <= christmasEndRemoteConfig) {
            return HolidayType.CHRISTMAS
        }

        // 🛒 Black Friday (Day after US Thanksgiving)
        val thanksgiving = thanksgivingDate(year)

        // For 2024, Nov 1 is a Friday, so Thanksgiving is Nov 28 and Black Friday Nov 29. The
        // window is then Nov 19 through Nov 30.
        val blackFridayStartRemote = thanksgiving.plusDays(1).minusDays(10)
        val blackFridayEndRemote = thanksgiving.plusDays(1).plusDays(1)
        if (today >= blackFridayStartRemote && today <= blackFridayEndRemote) {
            return HolidayType.BLACK_FRIDAY
        }

        // Within the same year, only Jan 1–2 can fall in this window.
        val newYearStartRemoteConfig1 = newYearStart.minusDays(10)

        val newYearEndRemoteConfig1 = newYearStart.plusDays(1)
        if (today >= newYearStartRemoteConfig1 && today <= newYearEndRemoteConfig1) {
            return HolidayType.NEW_YEAR
        }

        // Covers Dec 22 through Jan 2 of next year. After Christmas takes its days, it returns
        // NEW_YEAR for Dec 27–31.
        val newYearStartRemoteConfig2 = newYearEnd.minusDays(10)

        val newYearEndRemoteConfig2 = newYearEnd.plusDays(1)
        if (today >= newYearStartRemoteConfig2 && today <= newYearEndRemoteConfig2) {
            return HolidayType.NEW_YEAR
        }

        return HolidayType.NONE
    }

    // Fourth Thursday of November
    private fun thanksgivingDate(year: Int): LocalDate =
        LocalDate.of(year, 11, 1)
            .with(TemporalAdjusters.nextOrSame(DayOfWeek.THURSDAY))
            .plusWeeks(3)


    /** Current instant in ms: TrueTime if ready and time editing is off, else system clock. */
    private fun nowMillis(): Long = if (TrueTime.isInitialized() && !PrefManager.canEditTime) {
        Log.d("tpt", "has time")
        TrueTime.now().time
    } else {
        // The device clock is used until TrueTime is initialized, or whenever canEditTime is
        // set.
        System.currentTimeMillis()
    }

    /**
     * The calendar day follows the device's default zone, so the date can roll over at a different
     * moment than in UTC.
     */
    private fun nowLocalDate(zone: ZoneId = ZoneId.systemDefault()): LocalDate =
        Instant.ofEpochMilli(nowMillis()).atZone(zone).toLocalDate()
}
