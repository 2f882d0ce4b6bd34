/*
 * Gathers app-wide helpers for premium state, network watching, the notification permission and
 * what follows a purchase screen. The three premium getters ask Fox.getPremium() on every read, so
 * callers see its current answer and nothing is cached here. onGamePlay either starts a game or
 * opens the subscription screen through a launcher owned by the caller. handleResultInapp takes an
 * ActivityResult and turns a cancelled one from a non-subscriber into a sale-off offer, either a
 * dialog or a holiday screen.
 */
package com.pelreno.lemuroid.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.foxcode.android.common.nointernet.callbacks.ConnectionCallback
import com.foxcode.android.common.nointernet.ui.NoInternetDialog
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayUtils
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.utils.dialog.DialogSaleOff
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.lib.library.db.entity.Game
import fxc.dev.common.Fox
import fxc.dev.common.getPremium

object AppUtils {

    /**
     * True only when the premium object reports an active subscription; this is the check that
     * handleResultInapp uses.
     */
    val isPremium: Boolean get() {
        return Fox.getPremium().isSubscribed()
    }

    val isAdFree: Boolean get() {
        return Fox.getPremium().isAdFree()
    }

    /**
     * onGamePlay gates on this flag rather than isPremium, so an unlocked feature lets games start
     * even without a subscription.
     */
    val isFeatureUnlocked: Boolean get() {
        return Fox.getPremium().isFeatureUnlocked()
    }


    /**
     * Builds a NoInternetDialog bound to the given lifecycle, with titles, message and button
     * texts from app string resources. When callBack is given, it receives each connectivity
     * change the dialog library reports. The built dialog is neither kept nor returned here.
     */
    fun observerNetwork(
        activity: Activity,
        lifecycle: Lifecycle,
        callBack: ((Boolean) -> Unit)? = null,
    ) {
        NoInternetDialog.Builder(activity, lifecycle).apply {
            getDialogProperties().apply {
                setNoInternetConnectionTitle(activity.getString(R.string.no_internet_connection_default_title))
                setNoInternetConnectionMessage(activity.getString(R.string.no_internet_connection_default_message))
                setWifiOnButtonText(activity.getString(R.string.turn_on_wifi_cta))
                setMobileDataOnButtonText(activity.getString(R.string.turn_on_mobile_data_cta))
                setConnectionCallback(object : ConnectionCallback {
                    // Forwards connectivity changes to the optional caller callback
                    override fun hasActiveConnection(hasActiveConnection: Boolean) {
                        callBack?.invoke(hasActiveConnection)
                    }
                })
            }
        }.build()
    }

    fun isNotificationsPermissionGranted(context: Context): Boolean {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Below that
        // no grant exists to check, so true is returned.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true
        else {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

    fun handleResultInapp(result: ActivityResult, activity: Activity) {
        // Only a cancelled result from a user without a subscription leads to an offer. RESULT_OK,
        // any other code, or a subscriber leaves this method doing nothing.
        if (result.resultCode == Activity.RESULT_CANCELED && !isPremium) {
            // An experiment flag gates the offer. When it is off, a cancellation shows nothing.
            if (ExperimentKonfig.isShowDialogSaleOff) {
                val holiday = HolidayUtils.getUpcomingHoliday()
                // With no upcoming holiday the generic sale-off dialog appears. Any other
                // HolidayType opens SaleOffHolidayActivity, with the holiday passed as an extra
                // under HOLIDAY_TYPE.
                when (holiday) {
                    HolidayType.NONE -> {
                        DialogSaleOff(activity).showDialog()
                    }

                    else -> {
                        activity.startActivity(
                            Intent(
                                activity,
                                SaleOffHolidayActivity::class.java
                            ).apply {
                                putExtra(SaleOffHolidayActivity.HOLIDAY_TYPE, holiday)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * When features are locked, only the subscription screen is launched. The result goes to the
     * caller's launcher callback, so this method never starts the game after a purchase.
     */
    fun onGamePlay(activity: Activity,launcher: ActivityResultLauncher<Intent>,gameInteractor: GameInteractor, game: Game) {
        if (AppUtils.isFeatureUnlocked) {
            gameInteractor.onGamePlay(game)
        } else {
            launcher.launch(Intent(activity, SubscriptionActivity::class.java))
        }
    }
}
