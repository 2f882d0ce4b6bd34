/*
 * Base fragment that fills a native ad container from preloaded ads or a fresh load, without
 * starting a refresh timer. onViewCreated and onResume both call configNativeAd. Its first call
 * per fragment instance does nothing, so on the first pass only the resume loads an ad. An
 * adFreeState observer hides the container for ad-free users or when shouldShowNativeAd is false.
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

abstract class Native2FFragment<B :ViewBinding, T : BaseViewModel> : BaseFragment<B, T>()   {
    abstract val nativeAdContainer:LazyViewNativeAd
    abstract val adIdNormal:Int
    abstract fun shouldShowNativeAd():Boolean
    open val adIdHigh:Int? = null
    open val adIdMid:Int? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) {
            nativeAdContainer.visibility = if (!it && shouldShowNativeAd()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        configNativeAd()
    }
    override fun onResume() {
        super.onResume()
        configNativeAd()
    }

     /**
      * Lives on the fragment, not the view, so after the view is recreated both onViewCreated and
      * onResume load an ad.
      */
     private var isFirstResume = true
     private fun configNativeAd() {
        //the first call loads no ad
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // Subscribed users, or a false shouldShowNativeAd, get no populate and no load.
        if (!viewModel.isSubscribed() && shouldShowNativeAd()) {
            val readyNativeAd = getAvailableNativeAd()
            if (readyNativeAd != null) {
                nativeAdContainer.populate(readyNativeAd)
            } else {
                loadSingleNativeAd(nativeAdContainer, adIdNormal)
            }
        }
    }

    /**
     * Order is high, mid, then normal. Null ids are skipped, and each key is the id's resource
     * entry name, which must exist in resources or the lookup throws.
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

    /**
     * Toasts which tier was used only when PrefManager.debugToast2F is set; requireContext throws
     * if the fragment is detached.
     */
    private fun toastDebug(s:String) {
        if (PrefManager.debugToast2F) {
            requireContext().showShortToast(s)
        }
    }
}
