/*
 * Holiday sale windows, with NONE meaning no window matches.
 */
package com.pelreno.lemuroid.app.mobile.feature.saleoff

enum class HolidayType {
    NONE,
    NEW_YEAR,
    HALLOWEEN,
    BLACK_FRIDAY,
    CHRISTMAS,

}
