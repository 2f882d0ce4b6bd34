/*
 * Base fragment that shows one native ad chosen by position from a list of AdConfig entries. A
 * subclass calls configNativeAd with an index: the first call only remembers it, and onResume
 * replays the remembered index. Each showing takes a preloaded ad from the high, mid, then normal
 * id, or else asks loadSingleNativeAd for the normal id. The same closure is handed to
 * startNativeAutoRefreshTimer. A separate adFreeState observer hides the container for ad-free
 * users or when shouldShowNativeAd is false.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import com.pelreno.lemuroid.app.utils.PrefManager
import fxc.dev.common.Fox
import fxc.dev.fox_ads.getAds
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd

abstract class MultiNative2FFragment<B :ViewBinding, T : BaseViewModel> : BaseFragment<B, T>()   {
    abstract val nativeAdContainer:LazyViewNativeAd
    abstract val adConfigs:List<AdConfig>
    abstract fun shouldShowNativeAd():Boolean
    /**
     * Holds the first position passed to configNativeAd; later calls never change it, so onResume
     * always replays that first index.
     */
    private var pos:Int? = null
    abstract fun shouldShowNativeAdHigh():Boolean
    override fun onResume() {
        super.onResume()
        pos?.let {
            configNativeAd(it)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.adFreeState.asLiveData().observe(viewLifecycleOwner) {
            // Visible only when adFreeState emits false and shouldShowNativeAd is true; any other
            // combination collapses the container.
            nativeAdContainer.visibility = if (!it && shouldShowNativeAd()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

    }

     fun configNativeAd(position: Int) {
         //first call only stores the position, no ad is loaded yet
        if (pos == null) {
            pos = position
            return
        }
        val showAd:()->Unit = {
            if (!viewModel.isSubscribed() && shouldShowNativeAd()) {
                // An index outside adConfigs, such as 3 with three configs or -1, shows and loads
                // nothing.
                if (position >= 0 && position < adConfigs.size) {
                    val config = adConfigs[position]
                    val nativeAd = getAvailableNativeAd(config)
                    if (nativeAd != null) {
                        nativeAdContainer.populate(nativeAd)
                    } else {
                        Log.e("BBBBB", "load ad normal")
                        loadSingleNativeAd(nativeAdContainer, config.adIdNormal)
                    }
                }
            }
        }
        showAd()
        startNativeAutoRefreshTimer(showAd)
    }

    /**
     * Tries the tiers in order high, mid, normal, using each id's resource entry name as the
     * preload key; the first available one wins, and null means none is preloaded.
     */
    private fun getAvailableNativeAd(config: AdConfig): NativeAd? {
        config.adIdHigh?.let {
            val key = resources.getResourceEntryName(it)
            if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
                toastDebug("Show 2f ad")
                return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
            }
        }
        config.adIdMid?.let {
            val key = resources.getResourceEntryName(it)
            if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
                toastDebug("Show mf ad")
                return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
            }
        }
        val key = resources.getResourceEntryName(config.adIdNormal)
        if (Fox.getAds().singleNativePreloadAdUtils.isAdAvailable(key)) {
            toastDebug("Show ap ad")
            return Fox.getAds().singleNativePreloadAdUtils.getNative2FAd(key)
        }
        return null
    }

    private fun toastDebug(s:String) {
        if (PrefManager.debugToast2F) {
            requireContext().showShortToast(s)
        }
    }
    data class AdConfig(
        val adIdNormal:Int,
        val adIdHigh:Int ? = null,
        val adIdMid:Int ? = null,
    )


}
