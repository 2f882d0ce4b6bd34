/*
 * Maps each screen's native ad to a layout resource and, for most screens, a string resource
 * holding its ad unit id. Pair getters return (layout, ad id string) with the layout first. Where
 * an ExperimentKonfig flag exists, the layout is picked from it on every read, so it follows the
 * current flag value. Most screens share ads_native_id; exit, language and time zone have their
 * own ids. The notification and intro getters return a layout only. The trailing getters return
 * bare ad id strings for intro pages and language in High, plain and Mid variants.
 */
package com.pelreno.lemuroid.app.utils

import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig

object NativeAdConfig {

    /**
     * Fixed pair with no flag: a dedicated exit layout and the exit-specific ad unit string.
     */
    val nativeExitConfig: Pair<Int, Int> get() {
        return R.layout.layout_medium_native_ad_exit to R.string.ads_native_exit_id
    }

    val nativeLanguageConfig: Pair<Int, Int> get() {
        // Flag on gives medium layout c and flag off gives large layout a. The ad id stays the
        // language one either way.
        return (if (ExperimentKonfig.isChangeNativeUiLanguage) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_language_id
    }

    /**
     * Layout only, with no ad unit id paired here. The flag chooses medium c over large a.
     */
    val nativeNotiConfig: Int get() {
        return if (ExperimentKonfig.isChangeNativeUiNoti) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }
    }

    /**
     * Same as nativeNotiConfig: layout only, no ad unit id.
     */
    val nativeIntroConfig: Int get() {
        return if (ExperimentKonfig.isChangeNativeUiIntro) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }
    }

    /**
     * Home, favorite and systems share the same two layouts and ads_native_id. Each is switched by
     * its own flag, so changing one flag affects only that screen.
     */
    val nativeHomeConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiHome) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }

    val nativeFavoriteConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiFavourite) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }


    val nativeSystemsConfig: Pair<Int, Int> get() {

        return (if (ExperimentKonfig.isChangeNativeUiSystems) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_medium_native_ad_b
        }) to R.string.ads_native_id
    }

    val nativeSettingConfig: Pair<Int, Int> get() {

        // Setting is the only screen using medium layouts d and e.
        return (if (ExperimentKonfig.isChangeNativeUiSetting) {
            R.layout.layout_medium_native_ad_d
        } else {
            R.layout.layout_medium_native_ad_e
        }) to R.string.ads_native_id
    }

    /**
     * Discover, systems devices, search, play demo, advanced setting, BIOS and change cores are
     * fixed pairs with no experiment flag.
     */
    val nativeDiscoverConfig: Pair<Int, Int> get() {
        return R.layout.layout_medium_native_ad_b to R.string.ads_native_id
    }

    val nativeSystemsDevicesConfig: Pair<Int, Int> get() {
        return R.layout.layout_medium_native_ad_b to R.string.ads_native_id
    }

    val nativeSearchConfig: Pair<Int, Int> get() {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    val nativeDownloadConfig: Pair<Int, Int> get() {
        // Download and import fall back to medium layout a when their flag is off. Language,
        // guide, select room and select emulator fall back to large layout a instead.
        return (if (ExperimentKonfig.isChangeNativeUiDownload) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_medium_native_ad_a
        }) to R.string.ads_native_id
    }

    val nativeGuideConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiGuide) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    val nativePlayDemoConfig: Pair<Int, Int> get() {
        return R.layout.layout_large_native_ad_b to R.string.ads_native_id
    }

    val nativeImportGameConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiImport) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_medium_native_ad_a
        }) to R.string.ads_native_id
    }


    val nativeAdvancedSettingConfig: Pair<Int, Int> get() {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    val nativeBIOSConfig: Pair<Int, Int> get() {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }


    val nativeChangeCoresConfig: Pair<Int, Int> get() {
        return R.layout.layout_large_native_ad_a to R.string.ads_native_id
    }

    /**
     * Time zone pairs with its own ads_native_time_zone_id, and its flag switches it to the list
     * layout.
     */
    val nativeTimeZoneConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiTimeZone) {
            R.layout.layout_native_lagre_list
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_time_zone_id
    }

    val nativeSelectRoomsConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiSelectRoom) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    val nativeSelectEmulatorConfig: Pair<Int, Int> get() {
        return (if (ExperimentKonfig.isChangeNativeUiSelectEmulator) {
            R.layout.layout_medium_native_ad_c
        } else {
            R.layout.layout_large_native_ad_a
        }) to R.string.ads_native_id
    }

    /**
     * Each intro page has three ids: High returns the 2F resource, plain returns the base one, and
     * Mid returns the MF one.
     */
    val firstIntroHighId: Int get() = R.string.ads_native_intro_first_2F_id

    val firstIntroId: Int get() = R.string.ads_native_intro_first_id

    val firstIntroMidId: Int get() = R.string.ads_native_intro_first_MF_id


    val fullscreenIntroHighId: Int get() = R.string.ads_native_intro_full_screen_2F_id

    val fullscreenIntroId: Int get() = R.string.ads_native_intro_full_screen_id

    val fullscreenIntroMidId: Int get() = R.string.ads_native_intro_full_screen_MF_id


    /**
     * The Dup getter returns the MF resource; the plain language id comes from
     * nativeLanguageConfig.
     */
    val languageHighDupId: Int get() = R.string.ads_native_language_MF_id

    /**
     * This returns the resource spelled with lowercase 2f, unlike the uppercase 2F used by the
     * intro High ids.
     */
    val languageHighId: Int get() = R.string.ads_native_language_2f_id


    /**
     * The second intro page follows the same High, plain and Mid pattern as the first.
     */
    val secondIntroHighId: Int get() = R.string.ads_native_intro_second_2F_id

    val secondIntroId: Int get() = R.string.ads_native_intro_second_id

    val secondIntroMidId: Int get() = R.string.ads_native_intro_second_MF_id


}
