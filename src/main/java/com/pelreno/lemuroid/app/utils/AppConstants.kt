/*
 * Holds two shared string constants, one being Android's resource URI scheme prefix.
 */
package com.pelreno.lemuroid.app.utils

object AppConstants {
    const val IS_FROM_SETTING = "isFromSetting"
    const val VIDEO_PATH = "android.resource://"
}
