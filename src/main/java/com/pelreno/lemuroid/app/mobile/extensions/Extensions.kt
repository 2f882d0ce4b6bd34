/*
 * Small extensions used across screens: visibility shortcuts, a debounced click listener, a toast,
 * a browser launch, app shutdown and a single-choice dialog. The only state is the last-click time
 * that each safeClickListener call captures.
 */
package com.pelreno.lemuroid.app.mobile.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.os.SystemClock
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog

private const val CLICK_INTERVAL = 500L

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

// A click within CLICK_INTERVAL ms of the last handled one is ignored.
fun View.safeClickListener(block: (View) -> Unit) {
    // Starting at minus the interval lets the first click pass. For example, now = 200 gives 200 -
    // (-500) = 700, which is at least 500.
    var lastClick = -CLICK_INTERVAL
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Only handled clicks update lastClick. Taps at 0, 300 and 600 ms run the block at 0 and
        // at 600.
        if (now - lastClick >= CLICK_INTERVAL) {
            lastClick = now
            block(it)
        }
    }
}

fun Context.showShortToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

fun Activity.killApp() {
    finishAffinity()
    Process.killProcess(Process.myPid())
}

fun Context.openWebPage(url: String, onError: () -> Unit) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        onError()
    }
}

fun Boolean.ifTrue(block: () -> Unit) {
    if (this) block()
}

fun Context.showSinglePicker(title: String, items: Array<String>, onSelected: (Int) -> Unit, selectedIndex: Int) {
    AlertDialog.Builder(this)
        .setTitle(title)
        .setSingleChoiceItems(items, selectedIndex) { dialog, which ->
            onSelected(which)
            dialog.dismiss()
        }
        .show()
}
