/*
 * Gives the app-private system directory under filesDir and creates it on each call if absent.
 * mkdirs on an existing directory does nothing.
 */
package com.pelreno.lemuroid.lib.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DirectoriesManager @Inject constructor(@ApplicationContext private val context: Context) {
    // The BIOS files the cores look for.
    fun getSystemDirectory(): File = File(context.filesDir, "system").apply { mkdirs() }
}
