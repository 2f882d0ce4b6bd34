/*
 * Base activity that fills a native ad container on the first resume and again only on a resume
 * that follows onStop. Each showing takes a preloaded ad from the high, mid, then normal id, or
 * else calls loadSingleNative with the normal id. The same closure goes to
 * startNativeAutoRefreshTimer. An adFreeState observer separately hides the container for ad-free
 * users or when shouldShowNativeAd is false.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import com.pelreno.lemuroid.app.utils.PrefManager
import fxc.dev.common.Fox
import fxc.dev.fox_ads.getAds
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd

abstract class Native2FActivity<B : ViewBinding, T : BaseViewModel> : BaseActivity<B, T>() {
    abstract val nativeAdContainer: LazyViewNativeAd
    abstract val adIdNormal: Int
    abstract fun shouldShowNativeAd(): Boolean
    /**
     * Optional ids; leaving one null skips that tier in getAvailableNativeAd.
     */
    open val adIdHigh: Int? = null
    open val adIdMid: Int? = null

    /**
     * Set by onStop and cleared by onResume, so a resume after only onPause, such as under a
     * partly covering window, does not reconfigure the ad.
     */
    var isNeedRefreshAd = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.adFreeState.asLiveData().observe(this) {
            nativeAdContainer.visibility = if (!it && shouldShowNativeAd()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }


    override fun onResume() {
        super.onResume()
        if (isNeedRefreshAd) {
            isNeedRefreshAd = false
            configNativeAd()
        }
    }

    override fun onStop() {
        super.onStop()
        isNeedRefreshAd = true
    }

    private fun configNativeAd() {
        val showAd:()->Unit = {
            if (!viewModel.isSubscribed() && shouldShowNativeAd()) {
                val readyNativeAd = getAvailableNativeAd()
                if (readyNativeAd != null) {
                    nativeAdContainer.populate(readyNativeAd)
                } else {
                    loadSingleNative(nativeAdContainer, adIdNormal)
                }
            }
        }
        showAd()
        startNativeAutoRefreshTimer(showAd)
    }

    /**
     * Returns the first preloaded ad found among the high, mid and normal ids, keyed by resource
     * entry name, or null if none is available.
     */
    private fun getAvailableNativeAd(): NativeAd? {
        adIdHigh?.let {
            val key = resources.getResourceEntryName(it)
            if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
                toastDebug("Show 2f ad")
                return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
            }
        }
        adIdMid?.let {
            val key = resources.getResourceEntryName(it)
            if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
                toastDebug("Show mf ad")
                return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
            }
        }
        val key = resources.getResourceEntryName(adIdNormal)
        if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
            toastDebug("Show ap ad")
            return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
        }
        return null
    }

    private fun toastDebug(s:String) {
        if (PrefManager.debugToast2F) {
            showShortToast(s)
        }
    }
}
