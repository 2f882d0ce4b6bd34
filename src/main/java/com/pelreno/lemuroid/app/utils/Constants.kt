/*
 * Declares singleton objects implementing the ads, billing, attribution and analytics config
 * interfaces. No members are overridden, so each object uses the interfaces' own defaults.
 */
package com.pelreno.lemuroid.app.utils

import fxc.dev.fox_ads.AdsConfig
import fxc.dev.fox_billing.BillingConfig
import fxc.dev.fox_tracking.AdjustTokenConfig
import fxc.dev.fox_tracking.FirebaseEventConfig

// The app's settings handed to the ads, billing and tracking frameworks.
object AdsConstants : AdsConfig

object BillingConstants : BillingConfig

object AdjustTokenConstants : AdjustTokenConfig

object FirebaseConstants : FirebaseEventConfig
