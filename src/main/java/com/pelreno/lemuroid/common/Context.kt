/*
 * One Context extension that builds a package-scheme URI from the app's own package name for the
 * settings intent.
 */
package com.pelreno.lemuroid.common

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

// Opens this app's details screen in the system settings.
fun Context.displayDetailsSettingsScreen() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}
