/*
 * Wraps one default-network callback: construction registers it and unregister removes it, so each
 * instance must be unregistered exactly once. Callbacks arrive off the main thread and are posted
 * to the main looper.
 */
package com.pelreno.lemuroid.app.mobile.feature.launcher

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Watches the default network and reports each change to onChange on the main thread, until
 * unregister is called.
 */
class NetworkMonitor(context: Context, private val onChange: (isConnected: Boolean) -> Unit) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val handler = Handler(Looper.getMainLooper())
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handler.post { onChange(true) }
        }

        override fun onLost(network: Network) {
            handler.post { onChange(false) }
        }
    }

    init {
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    fun unregister() {
        // Pending posts are cleared first, so no onChange runs after unregister, even for a change
        // reported just before.
        handler.removeCallbacksAndMessages(null)
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
