/*
 * Plants a debug Timber tree for log output when the app startup library runs it. It declares no
 * dependencies and produces Unit.
 */
package com.pelreno.lemuroid.app.shared.startup

import android.content.Context
import androidx.startup.Initializer
import timber.log.Timber

/** Started by LemuroidApplication in any other process of the app. */
class GameProcessInitializer : Initializer<Unit> {
    override fun create(context: Context) {
        Timber.plant(Timber.DebugTree())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
