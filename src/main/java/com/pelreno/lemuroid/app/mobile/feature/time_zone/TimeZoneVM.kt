/*
 * Provides every time zone id the runtime knows, as a list read once when the view model is
 * created.
 */
package com.pelreno.lemuroid.app.mobile.feature.time_zone

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.TimeZone
import javax.inject.Inject

@HiltViewModel
class TimeZoneVM @Inject constructor() : BaseViewModel() {
    val listTimezone: List<String> = TimeZone.getAvailableIDs().toList()
}
