/*
 * Sets up the application process each time it starts: it runs a startup initializer chosen by
 * process type, configures tracking, ads and billing, subscribes to a per-country push topic, and
 * begins the remote config fetch and the network time sync. Remote config completion drives
 * billing setup and flips isFetchedRemoteConfig, which other code can observe to wait for product
 * ids and ad intervals. The companion instance and the injected worker factory are both set during
 * onCreate, so they must not be read earlier.
 */
package com.pelreno.lemuroid.app

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.os.bundleOf
import androidx.hilt.work.HiltWorkerFactory
import androidx.startup.AppInitializer
import androidx.work.Configuration
import com.chibatching.remotekonfig.RemoteKonfig
import com.google.android.material.color.DynamicColors
import com.google.firebase.Firebase
import com.google.firebase.messaging.messaging
import com.instacart.library.truetime.TrueTime
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.launcher.LauncherActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.started.StartedActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.shared.settings.StorageFrameworkPickerLauncher
import com.pelreno.lemuroid.app.shared.startup.GameProcessInitializer
import com.pelreno.lemuroid.app.shared.startup.MainProcessInitializer
import com.pelreno.lemuroid.app.utils.AdjustTokenConstants
import com.pelreno.lemuroid.app.utils.AdsConstants
import com.pelreno.lemuroid.app.utils.BillingConstants
import com.pelreno.lemuroid.app.utils.FirebaseConstants
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.android.isMainProcess
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.app.utils.true_time.TrueTimeProvider
import com.pelreno.lemuroid.ext.feature.context.ContextHandler
import dagger.hilt.android.HiltAndroidApp
import fxc.dev.common.Fox
import fxc.dev.common.timeAccess.TimeAccessManager
import fxc.dev.fox_ads.ads
import fxc.dev.fox_billing.billing
import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.IAPProductType
import fxc.dev.fox_tracking.tracking
import java.util.Locale
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

@HiltAndroidApp(Application::class)
class LemuroidApplication :
    Hilt_LemuroidApplication(),
    Configuration.Provider {
    /**
     * Hilt fills this during super.onCreate(), so it is only readable after that call; reading it
     * earlier throws.
     */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * This becomes true once the fetch completes, whether it succeeded or failed. Observers must
     * not read true as meaning fresh remote values arrived.
     */
    private val _isFetchedRemoteConfig: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isFetchedRemoteConfig: StateFlow<Boolean> = _isFetchedRemoteConfig.asStateFlow()

    companion object {
        // This is assigned first in onCreate. Any access before the application is created throws
        // UninitializedPropertyAccessException.
        lateinit var instance: LemuroidApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        // The main process and any other process such as the game one get different initializers.
        // AppInitializer also initializes the chosen component's declared dependencies.
        val initializer = if (this.isMainProcess) {
            MainProcessInitializer::class.java
        } else {
            GameProcessInitializer::class.java
        }
        AppInitializer.getInstance(this).initializeComponent(initializer)

        DynamicColors.applyToActivitiesIfAvailable(this)

        configureFrameworks()
        trackingFirstOpenApp()

        // Per-country push topic
        Firebase.messaging.subscribeToTopic("a298-" + getCountryCodeFromNetwork(this))

        // Values are refetched at most once per hour (3,600 seconds). Both konfig models must be
        // registered here for their fields to receive remote values.
        RemoteKonfig.initialize {
            minimumFetchIntervalInSeconds = 3_600
            registerModels(
                AppKonfig,
                ExperimentKonfig,
            )
        }.addOnSuccessListener {
            // Remote delays are in milliseconds. For example, 30000 becomes a 30-second minimum
            // gap between interstitials.
            Fox.ads.updateTimeIntervalShowInterstitialAd(
                AppKonfig.delayShowInternalInterstitial.toDuration(DurationUnit.MILLISECONDS),
            )
            Fox.ads.updateTimeIntervalShowFullAd(
                AppKonfig.delayShowInternalInterstitialAfterOpen.toDuration(DurationUnit.MILLISECONDS),
            )
        }
            .addOnCompleteListener {
                billingConfigure()
                // tryEmit on a MutableStateFlow never fails, since it has no buffer limit to hit.
                _isFetchedRemoteConfig.tryEmit(true)
            }

        // The NTP sync does network I/O, so it runs on the IO dispatcher rather than blocking
        // onCreate. A failure is only logged, and TrueTime stays uninitialized until a later
        // start.
        if (!TrueTime.isInitialized()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    TrueTime.build().initialize()
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        registerNoInternetDialog()

        val trueTimeProvider = TrueTimeProvider()
        TimeAccessManager.initialize(this, trueTimeProvider)
    }

    private fun registerNoInternetDialog() {
        // The callbacks apply to every activity created in this process from now on.
        registerActivityLifecycleCallbacks(NoInternetDialogCallbacks())
    }

    private fun getCountryCodeFromNetwork(context: Context): String {
        // A failed TelephonyManager cast or lookup is caught too. With an ISO of "VN", the topic
        // becomes "a298-vn".
        return try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // A null or empty ISO (no network registration) or any exception falls back to "us".
            // Locale.ROOT keeps the topic name independent of the device locale.
            telephonyManager.networkCountryIso?.lowercase(Locale.ROOT)?.ifEmpty { null } ?: "us"
        } catch (e: Exception) {
            Timber.d(e.message.toString())
            "us"
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so ContextHandler already holds the base context when
        // initializers use it.
        ContextHandler.attachBaseContext(base)
    }

    private fun billingConfigure() {
        // For each product with a remote override, an empty remote id falls back to the bundled
        // string resource. For example, an empty yearProductId uses R.string.billing_sub_year.
        // Because this runs after the fetch, the ids reflect the fetched values when it succeeded.
        val products = arrayOf(
            IAPProduct(
                IAPProductType.Subscription,
                getString(R.string.billing_sub_weekly),
                offerId = "37qtg6"
            ),
            IAPProduct(
                IAPProductType.Subscription,
                getString(R.string.billing_sub_month),
                offerId = "m81pe9"
            ),
            IAPProduct(
                IAPProductType.Subscription,
                if (ExperimentKonfig.yearProductId.isEmpty()) {
                    getString(R.string.billing_sub_year)
                } else {
                    ExperimentKonfig.yearProductId
                },
                offerId = "ia9s79"
            ),
            IAPProduct(
                IAPProductType.Subscription,
                getString(R.string.billing_sub_sale_off),
                offerId = "ia9s79"
            ),
            IAPProduct(
                IAPProductType.InApp,
                if (ExperimentKonfig.miniPackageId.isEmpty()) {
                    getString(R.string.billing_inapp_mini_package)
                } else {
                    ExperimentKonfig.miniPackageId
                },
                offerId = "a2mw1f"
            ),
            IAPProduct(
                IAPProductType.Subscription,
                if (ExperimentKonfig.yearTrialProductId.isEmpty()) {
                    getString(R.string.billing_sub_year_trial)
                } else {
                    ExperimentKonfig.yearTrialProductId
                },
                offerId = "ia9s79"
            ),
        )
        // The spread turns the array into a list in the same order as declared.
        Fox.billing.configure(
            listOf(*products),
            BillingConstants,
        )
    }

    private fun configureFrameworks() {
        // Tracking is set up only in the main process, while the ads configuration below runs in
        // every process.
        if (isMainProcess) {
            Fox.tracking.configure(
                this,
                "com.game.console.emulator",
                AdjustTokenConstants,
                FirebaseConstants,
                getString(R.string.tracking_url),
            )
        }

        Fox.ads.configure(
            AdsConstants,
            listOf(
                LauncherActivity::class.java,
                SubscriptionActivity::class.java,
                StorageFrameworkPickerLauncher::class.java,
                StartedActivity::class.java,
                IntroActivity::class.java,
                SaleOffHolidayActivity::class.java,
            ),
        )
    }

    private fun trackingFirstOpenApp() {
        // The event is logged at most once per install. The flag is written after logging, so a
        // crash in between would log the event again on the next start.
        if (!PrefManager.hadTrackFirstTimeOpen) {
            Fox.tracking.logCustomEvent(
                bundleOf(
                    "adjust" to "",
                ),
            )
            PrefManager.hadTrackFirstTimeOpen = true
        }
        // Unlike the flag above, this is reset to true on every application start in each process.
        PrefManager.firstContainAdClick = true
    }

    override val workManagerConfiguration: Configuration
        get() {
            // A new Configuration is built on each read. It routes worker construction through the
            // Hilt factory so injected workers get their dependencies.
            return Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .build()
        }
}
