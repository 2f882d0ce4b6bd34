// Stand-in for the maker's ads SDK: a native ad to preload by floor (2F = high, MF = mid, all prices).
package fxc.dev.fox_ads.nativeAd.native2FAd

enum class Native2FType { NATIVE_2F, NATIVE_MF, NATIVE_ALL_PRICE }

data class Native2FAd(
    val idName: String,
    val type: Native2FType,
    val value: String,
    val shouldReloadAd: Boolean = false,
)
