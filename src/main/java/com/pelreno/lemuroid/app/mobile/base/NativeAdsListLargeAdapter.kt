/*
 * Shows native ad slots in a RecyclerView list, one large native-ad row per NativeAdItem, with
 * list changes computed through NativeAdDiff. Each row's ad view gets the layout resource passed
 * to the constructor. Every bind hands that view, plus the item's adId and index, to the loadAd
 * callback, which does the actual loading.
 */
package com.pelreno.lemuroid.app.mobile.base

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.pelreno.lemuroid.databinding.ItemNativeListLargeBinding

import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd

class NativeAdsListLargeAdapter(
    @LayoutRes private val nativeLayoutRes: Int,
    private val loadAd: (view: LazyViewNativeAd, adId: Int, index: Int) -> Unit
) : ListAdapter<NativeAdItem, NativeAdsListLargeAdapter.AdVH>(NativeAdDiff) {

    class AdVH(
        val binding: ItemNativeListLargeBinding,
        @LayoutRes nativeLayout: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once when the holder is created, so a recycled holder keeps this layout and a
            // bind only reloads the ad.
            binding.lazyNativeAd.setNativeAdLayout(nativeLayout)
        }
    }

    /**
     * viewType is ignored because every row uses the same item binding and ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdVH =
        AdVH(
            ItemNativeListLargeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            nativeLayoutRes
        )

    override fun onBindViewHolder(holder: AdVH, position: Int) {
        val item = getItem(position)
        // Runs on every bind, including rebinds of recycled holders.
        loadAd(holder.binding.lazyNativeAd, item.adId, item.index)
    }
}
