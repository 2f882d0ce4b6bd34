// Stand-in for Google Mobile Ads' native ad classes (not served here): a placeholder ad with its
// texts, the view that holds it and the media slot.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Constructible here; in Google Mobile Ads, NativeAd is abstract and comes from AdLoader.
 */
class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val advertiser: String? = null,
    val store: String? = null,
    val price: String? = null,
    val starRating: Double? = null,
) {
    /** A placeholder holds nothing to release. */
    fun destroy() {}
}

class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var nativeAd: NativeAd? = null
}

class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
