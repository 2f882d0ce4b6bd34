// Stand-in for the remote-config library (not served here): no server. Each konfig value is its
// default unless a test sets it with RemoteKonfig.setValue; the "fetch" completes on the main looper.
package com.chibatching.remotekonfig

import android.os.Handler
import android.os.Looper
import kotlin.properties.ReadOnlyProperty

interface KonfigModel

@Suppress("UNCHECKED_CAST")
fun <T : Any> konfig(key: String, default: T) = ReadOnlyProperty<KonfigModel, T> { _, _ ->
    RemoteKonfig.values[key] as? T ?: default
}

object RemoteKonfig {
    internal val values = mutableMapOf<String, Any>()

    /** Test hook: the value a fetch would have brought for this key. */
    fun setValue(key: String, value: Any) {
        values[key] = value
    }

    /** The app's start: no value is known until a test sets one. */
    fun initialize(block: Settings.() -> Unit): Fetch {
        values.clear()
        Settings().block()
        return Fetch().also { Handler(Looper.getMainLooper()).post(it::complete) }
    }

    class Settings {
        var minimumFetchIntervalInSeconds = 0L

        /** The models' defaults live in their konfig delegates. */
        fun registerModels(vararg models: KonfigModel) {}
    }

    class Fetch internal constructor() {
        private val onSuccess = mutableListOf<() -> Unit>()
        private val onComplete = mutableListOf<() -> Unit>()

        fun addOnSuccessListener(listener: () -> Unit) = apply { onSuccess += listener }

        fun addOnCompleteListener(listener: () -> Unit) = apply { onComplete += listener }

        internal fun complete() {
            onSuccess.forEach { it() }
            onComplete.forEach { it() }
        }
    }
}
