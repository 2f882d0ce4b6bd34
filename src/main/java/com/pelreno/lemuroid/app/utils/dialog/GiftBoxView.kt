/*
 * Builds the gift box overlay in code: a square labelled tile plus a close mark pinned to the
 * top-end corner. Clicks on the mark go to the listener set by setOnCloseClickListener.
 */
package com.pelreno.lemuroid.app.utils.dialog

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelreno.lemuroid.R

/** The small gift box that main shows over its content; a click opens the sale, "×" hides it. */
class GiftBoxView(context: Context) : FrameLayout(context) {
    private val close = TextView(context).apply {
        text = "×"
        textSize = 18f
        setPadding(12, 0, 12, 0)
        setTextColor(ContextCompat.getColor(context, R.color.paywall_text))
    }

    init {
        // Converts 72 dp to pixels: at density 2.0 this is 72 * 2.0 = 144 px, then truncated to an
        // integer.
        val size = (72 * resources.displayMetrics.density).toInt()
        addView(TextView(context).apply {
            gravity = Gravity.CENTER
            setText(R.string.gift_box)
            setTextColor(ContextCompat.getColor(context, R.color.paywall_text))
            setBackgroundResource(R.color.sale_off_gift)
        }, LayoutParams(size, size))
        addView(close, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END))
    }

    fun setOnCloseClickListener(onClose: () -> Unit) {
        close.setOnClickListener { onClose() }
    }
}
