/*
 * Reading context before attachBaseContext has run throws UninitializedPropertyAccessException,
 * and only attachBaseContext can set it.
 */
package com.pelreno.lemuroid.ext.feature.context

import android.content.Context

/**
 * Holds the application's base context, set in attachBaseContext, for code without a context.
 */
object ContextHandler {
    lateinit var context: Context
        private set

    fun attachBaseContext(base: Context) {
        context = base
    }
}
