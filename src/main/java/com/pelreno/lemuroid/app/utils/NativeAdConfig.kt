package com.pelreno.lemuroid.app.utils

import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig

/**
 * In each Pair the first value is a layout resource and the second an ad unit string resource.
 * Experiment flags are read on every call; nothing is cached.
 */
object NativeAdConfig {

    fun getNativeExitConfig(): Pair<Int, Int> {
        // No flag here: the exit layout and its dedicated unit are fixed.
        return R.layout.layout_medium_native_ad_exit to R.string.ads_native_exit_id
    }

    fun getNativeLanguageConfig(): Pair<Int, Int> {
        // The language screen uses its own ad unit regardless of which layout is chosen.
        return (if (ExperimentKonfig.isChangeNativeUiLanguage()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_language_id
    }

    /**
     * Returns only a layout; the caller must supply the ad unit id.
     */
    fun getNativeNotiConfig(): Int {
        return if (ExperimentKonfig.isChangeNativeUiNoti()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }
    }

    /**
     * Same as getNativeNotiConfig: layout only, no ad unit id.
     */
    fun getNativeIntroConfig(): Int {
        return if (ExperimentKonfig.isChangeNativeUiIntro()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }
    }

    fun getNativeHomeConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiHome()) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }

    fun getNativeFavoriteConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiFavourite()) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }


    fun getNativeSystemsConfig(): Pair<Int, Int> {

        return (if (ExperimentKonfig.isChangeNativeUiSystems()) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }

    /**
     * Setting switches between layouts d and e, unlike the other flag-driven screens.
     */
    fun getNativeSettingConfig(): Pair<Int, Int> {

        return (if (ExperimentKonfig.isChangeNativeUiSetting()) {
            R.layout.layout_medium_native_ad_d
        } else {
            R.layout.layout_medium_native_ad_e
        }) to R.string.ads_native_id
    }

    /**
     * Discover, systems devices, search, play demo, advanced setting, BIOS and change cores use
     * fixed layouts with the shared unit.
     */
    fun getNativeDiscoverConfig(): Pair<Int, Int> {
        return R.layout.layout_medium_native_ad_b to R.string.ads_native_id
    }

    fun getNativeSystemsDevicesConfig(): Pair<Int, Int> {
        return R.layout.layout_medium_native_ad_b to R.string.ads_native_id
    }

    fun getNativeSearchConfig(): Pair<Int, Int> {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    fun getNativeDownloadConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiDownload()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_medium_native_ad_a
        }) to R.string.ads_native_id
    }

    fun getNativeGuideConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiGuide()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    fun getNativePlayDemoConfig(): Pair<Int, Int> {
        return R.layout.layout_large_native_ad_b to R.string.ads_native_id
    }

    fun getNativeImportGameConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiImport()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_medium_native_ad_a
        }) to R.string.ads_native_id
    }


    fun getNativeAdvancedSettingConfig(): Pair<Int, Int> {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    fun getNativeBIOSConfig(): Pair<Int, Int> {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }


    fun getNativeChangeCoresConfig(): Pair<Int, Int> {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    /**
     * Time zone has a dedicated ad unit; both layout branches share it.
     */
    fun getNativeTimeZoneConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiTimeZone()) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_time_zone_id
    }

    fun getNativeSelectRoomsConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiSelectRoom()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    fun getNativeSelectEmulatorConfig(): Pair<Int, Int> {
        return (if (ExperimentKonfig.isChangeNativeUiSelectEmulator()) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    /**
     * Intro slots each have a High, plain and Mid id, backed by 2F, plain and MF resources.
     */
    fun getFirstIntroHighId(): Int = R.string.ads_native_intro_first_2F_id

    fun getFirstIntroId(): Int = R.string.ads_native_intro_first_id

    fun getFirstIntroMidId(): Int = R.string.ads_native_intro_first_MF_id


    fun getFullscreenIntroHighId(): Int = R.string.ads_native_intro_full_screen_2F_id

    fun getFullscreenIntroId(): Int = R.string.ads_native_intro_full_screen_id

    fun getFullscreenIntroMidId(): Int = R.string.ads_native_intro_full_screen_MF_id


    /**
     * The Dup getter returns the MF resource; the plain language id comes from
     * getNativeLanguageConfig.
     */
    fun getLanguageHighDupId(): Int = R.string.ads_native_language_MF_id

    fun getLanguageHighId(): Int = R.string.ads_native_language_2f_id


    fun getSecondIntroHighId(): Int = R.string.ads_native_intro_second_2F_id

    fun getSecondIntroId(): Int = R.string.ads_native_intro_second_id

    fun getSecondIntroMidId(): Int = R.string.ads_native_intro_second_MF_id


}
