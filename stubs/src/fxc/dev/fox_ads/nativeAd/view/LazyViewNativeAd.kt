// Stand-in for the maker's ads SDK view: inflates the native ad layout it is given on the first
// populate and fills the ad views found by their ids.
package fxc.dev.fox_ads.nativeAd.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import fxc.dev.fox_ads.R

class LazyViewNativeAd @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private var layoutRes = 0
    private var inflatedRes = 0

    fun setNativeAdLayout(resId: Int) {
        layoutRes = resId
    }

    fun populate(nativeAd: NativeAd) {
        if (layoutRes == 0) return
        if (inflatedRes != layoutRes) {
            removeAllViews()
            LayoutInflater.from(context).inflate(layoutRes, this, true)
            inflatedRes = layoutRes
        }
        fill(R.id.ad_headline, nativeAd.headline)
        fill(R.id.ad_body, nativeAd.body)
        fill(R.id.ad_call_to_action, nativeAd.callToAction)
        fill(R.id.ad_advertiser, nativeAd.advertiser)
        fill(R.id.ad_store, nativeAd.store)
        fill(R.id.ad_price, nativeAd.price)
        findViewById<RatingBar>(R.id.ad_stars)?.apply {
            rating = nativeAd.starRating?.toFloat() ?: 0f
            isVisible = nativeAd.starRating != null
        }
        (getChildAt(0) as? NativeAdView)?.nativeAd = nativeAd
    }

    private fun fill(id: Int, text: String?) {
        findViewById<TextView>(id)?.apply {
            this.text = text
            isVisible = text != null
        }
    }
}
