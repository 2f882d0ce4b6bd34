/*
 * Diff callback for NativeAdItem lists: the same adId and index mean the same item, and full
 * data-class equality means unchanged content.
 */
package com.pelreno.lemuroid.app.mobile.base

import androidx.recyclerview.widget.DiffUtil

object NativeAdDiff : DiffUtil.ItemCallback<NativeAdItem>() {
    override fun areItemsTheSame(oldItem: NativeAdItem, newItem: NativeAdItem): Boolean {
        return oldItem.adId == newItem.adId && oldItem.index == newItem.index
    }

    override fun areContentsTheSame(oldItem: NativeAdItem, newItem: NativeAdItem): Boolean {
        return oldItem == newItem
    }

}
