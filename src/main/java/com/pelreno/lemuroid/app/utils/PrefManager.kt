/*
 * Stores flags and strings in app_prefs through a delegate factory. Reads return the raw stored
 * value or the default, and writes pick putBoolean or putString by the value's type.
 */
package com.pelreno.lemuroid.app.utils

import android.content.Context
import androidx.core.content.edit
import com.pelreno.lemuroid.ext.feature.context.ContextHandler
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * App values persisted in shared preferences, each stored under its property name.
 */
object PrefManager {
    /**
     * This is a getter, so every access fetches the preferences again through ContextHandler's
     * context instead of holding them.
     */
    private val prefs
        get() = ContextHandler.context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    var hadTrackFirstTimeOpen by pref(false)
    var firstContainAdClick by pref(false)
    var debugToast2F by pref(false)
    var attributionNetwork by pref("")
    var canEditTime by pref(false)
    var deleteFileGame by pref(false)
    var languageCode by pref("")

    @Suppress("UNCHECKED_CAST")
    private fun <T> pref(default: T) = object : ReadWriteProperty<Any, T> {
        // Reads go through the full map, so an unset key returns the default: canEditTime reads
        // false until it is first written.
        override fun getValue(thisRef: Any, property: KProperty<*>): T = (prefs.all[property.name] ?: default) as T

        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) = prefs.edit {
            if (value is Boolean) putBoolean(property.name, value) else putString(property.name, value as String)
        }
    }
}
