// Stand-in for the maker's tracking SDK: nothing is sent anywhere; events are kept in loggedEvents,
// and the attribution network is unknown (null) unless a test sets it.
package fxc.dev.fox_tracking

import android.content.Context
import android.os.Bundle
import fxc.dev.common.Fox
import fxc.dev.fox_tracking.firebase.FirebaseScreenTracker

interface AdjustTokenConfig

interface FirebaseEventConfig

val Fox.tracking: TrackingManager
    @JvmName("trackingOf") get() = TrackingManager

fun Fox.getTracking(): TrackingManager = TrackingManager

object TrackingManager {
    private val events = mutableListOf<Bundle>()
    private var attributionNetwork: String? = null
    var lastScreenBeforeSubscription: String? = null
        private set

    val loggedEvents: List<Bundle> get() = events

    fun configure(
        context: Context,
        appToken: String,
        adjustTokens: AdjustTokenConfig,
        firebaseEvents: FirebaseEventConfig,
        trackingUrl: String,
    ) {
        // The app's start: tracking begins anew (the state lives in this process only).
        events.clear()
        attributionNetwork = null
        lastScreenBeforeSubscription = null
        FirebaseScreenTracker.screens.clear()
    }

    fun logCustomEvent(event: Bundle) {
        events += event
    }

    fun setLastScreenBeforeSubscription(screenName: String) {
        lastScreenBeforeSubscription = screenName
    }

    fun getAttributionNetwork(): String? = attributionNetwork

    /** Test hook: the network an attribution service would report. */
    fun setAttributionNetwork(network: String?) {
        attributionNetwork = network
    }
}
