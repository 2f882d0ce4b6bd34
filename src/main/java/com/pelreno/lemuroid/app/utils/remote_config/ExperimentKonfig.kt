package com.pelreno.lemuroid.app.utils.remote_config

import com.chibatching.remotekonfig.KonfigModel
import com.chibatching.remotekonfig.konfig

/**
 * Each property reads the remote value stored under its string key, and the second argument is
 * used when that key has no value. The key, not the property name, is what is looked up, so
 * renaming a property is safe but editing a key string is not.
 */
object ExperimentKonfig : KonfigModel {

    // monetization package
    val miniPackageId by konfig("a298_mini_package_mini", "")
    val yearProductId by konfig("a298_year_product_id", "")
    val isShowYearFreeTrial by konfig("a298_is_show_year_free_trial", false)
    val yearTrialProductId by konfig("a298_year_trial_product_id", "")
    val isShowDialogSaleOff by konfig("a298_is_show_dialog_sale_off", true)
    val isShowMiniPackage by konfig("a298_is_show_mini_package", true)

    // Native full screen
    val isShowFullScreenNativeAd by konfig(
        "a298_is_show_full_native_ad",
        false
    )
    val isShowSetupScreen by konfig("a298_is_show_setup_screen", false)
    val isShowButtonNextTop by konfig("a298_is_show_button_next_top", true)
    val isShowLanguageNativeTop by konfig(
        "a298_is_show_language_native_top",
        false
    )
    val isShowHomeNativeTop by konfig("a298_is_show_home_native_top", true)
    val isShowFavoriteNativeTop by konfig("a298_is_show_favorite_native_top", true)
    val isShowSystemsNativeTop by konfig("a298_is_show_systems_native_top", true)
    val isShowSystemsDevicesNativeTop by konfig(
        "a298_is_show_systems_devices_native_top",
        false
    )
    val isShowGuideNativeTop by konfig("a298_is_show_guide_native_top", true)
    val isShowDownloadNativeTop by konfig("a298_is_show_download_native_top", false)
    val isShowPlayDemoNativeTop by konfig("a298_is_show_play_demo_native_top", true)
    val isShowImportGameNativeTop by konfig("a298_is_show_import_game_native_top", false)
    val isShowSearchNativeTop by konfig("a298_is_show_search_native_top", false)
    val isShowExitNativeTop by konfig("a298_is_show_exit_native_top", false)
    val isShowDiscoverNativeTop by konfig("a298_is_show_discover_native_top", false)
    /**
     * From here on several keys drop the word "native" that the property names carry, for example
     * "a298_is_show_advanced_setting_top".
     */
    val isShowAdvancedSettingNativeTop by konfig(
        "a298_is_show_advanced_setting_top",
        false
    )
    val isShowBIOSNativeTop by konfig("a298_is_show_bios_top", false)
    val isShowChangeCoresNativeTop by konfig("a298_is_show_change_cores_top", false)
    val isShowTimeZoneNativeTop by konfig("a298_is_show_time_zone_top", false)
    val isShowSelectRoomsNativeTop by konfig("a298_is_show_select_rooms_top", false)
    val isShowSelectEmulatorsNativeTop by konfig(
        "a298_is_show_select_emulators_top",
        false
    )

    // High ads
    val isShowLaunchInterstitialHighAd by konfig(
        "a298_is_show_launch_interstitial_high_ad",
        true
    )
    /**
     * The key orders its words differently from the property name ("native_language_high_ad").
     */
    val isShowLanguageHigh by konfig(
        "a298_is_show_native_language_high_ad",
        true
    )
    val isShowIntroHigh by konfig("a298_is_show_intro_high", true)

    /**
     * Refresh time of native ads.
     */
    val timeRefreshNative by konfig("a298_time_refresh_native", 5)

    /**
     * Size variant of native full screen ads.
     */
    val abNativeFullScreen by konfig("a298_native_full_screen_size", 0)

    //is switch new / old language flow
    val isChangeNativeUiLanguage by konfig("a298_is_change_native_ui_language", true)

    //is switch new / old time zone flow
    val isChangeNativeUiTimeZone by konfig("a298_is_change_native_ui_time_zone", true)

    //is switch new / old intro flow
    val isChangeNativeUiIntro by konfig("a298_is_change_native_ui_intro", true)

    //is switch new / old noti flow
    val isChangeNativeUiNoti by konfig("a298_is_change_native_ui_noti", true)

    //is switch new / old home flow
    val isChangeNativeUiHome by konfig("a298_is_change_native_ui_home", true)

    //is switch new / old favourite flow
    val isChangeNativeUiFavourite by konfig("a298_is_change_native_ui_favourite", true)

    //is switch new / old systems flow
    val isChangeNativeUiSystems by konfig("a298_is_change_native_ui_systems", true)

    //is switch new / old setting flow
    val isChangeNativeUiSetting by konfig("a298_is_change_native_ui_setting", true)

    //is switch new / old import flow
    val isChangeNativeUiImport by konfig("a298_is_change_native_ui_import", true)

    //is switch new / old select room flow
    val isChangeNativeUiSelectRoom by konfig("a298_is_change_native_ui_select_room", true)

    //is switch new / old select emulator flow
    val isChangeNativeUiSelectEmulator by konfig("a298_is_change_native_ui_select_emulator", true)

    //is switch new / old guide download flow
    val isChangeNativeUiGuide by konfig("a298_is_change_native_ui_guide_download", true)

    //is switch new / old download flow
    val isChangeNativeUiDownload by konfig("a298_is_change_native_ui_download", true)

    //A/B test for in-app on the splash screen
    val abTestInAppSplash by konfig("a298_ab_inapp_splash", true)

}
