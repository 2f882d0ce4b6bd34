package com.pelreno.lemuroid.app.mobile.feature.subscription

/** One page of the paywall's information pager. */
data class IAPInformation(val text: String)
