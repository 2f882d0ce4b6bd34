/*
 * A singleton of remote config values read through konfig delegates: each property is read under
 * its own key and falls back to the second argument as its default. The booleans gate ads and
 * paywall plans, and two Ints hold millisecond gaps.
 */
package com.pelreno.lemuroid.app.utils.remote_config

import com.chibatching.remotekonfig.KonfigModel
import com.chibatching.remotekonfig.konfig

/**
 * Remote switches for interstitials, ad slots and the plans shown on the paywall.
 */
object AppKonfig : KonfigModel {

    val isShowInterstitialAd by konfig("a298_is_show_interstitial_ad", true)
    val isShowLaunchInterstitialAd by konfig("a298_is_show_launch_interstitial_ad", true)
    val isShowAdTimeZone by konfig("a298_is_show_ad_time_zone", true)
    val isShowAdIntro by konfig("a298_is_show_ad_intro", true)

    // subscription plans
    val isShowMonth by konfig("a298_is_show_month", true)
    val isShowWeek by konfig("a298_is_show_week", true)
    val isShowYear by konfig("a298_is_show_year", true)

    /**
     * Minimum gaps between interstitials, in milliseconds.
     */
    val delayShowInternalInterstitial by konfig("a298_delay_show_internal_interstitial", 30_000)
    /**
     * It has the same 30_000 ms (30 s) default as the gap above but its own key, so the two gaps
     * can be tuned apart.
     */
    val delayShowInternalInterstitialAfterOpen by konfig("a298_delay_show_internal_interstitial_after_open", 30_000)
}
