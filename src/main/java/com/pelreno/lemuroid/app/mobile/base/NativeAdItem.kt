/*
 * Plain data holder pairing an ad id with its list index.
 */
package com.pelreno.lemuroid.app.mobile.base

data class NativeAdItem(
    val adId:Int,
    val index:Int
) {

}
