/*
 * Holds small view and formatting helpers. Two overloads paint TextView text with a diagonal
 * linear gradient, one from color strings and one from theme attributes. One helper sets text with
 * a fallback for empty input, and another formats milliseconds as a clock string.
 */
package com.pelreno.lemuroid.app.mobile.extensions

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.TypedValue
import android.widget.TextView

import java.util.concurrent.TimeUnit

fun TextView.setTextColorGradient(startColor: String, endColor: String) {
        val paint = this.paint
        // The gradient runs from the origin to (text width, textSize), measured from the text
        // present at call time.
        val width = paint.measureText(this.text.toString())
        val textShader = LinearGradient(0f,
                0f,
                width,
                this.textSize,
                intArrayOf(Color.parseColor(startColor),Color.parseColor(endColor)),
                null,
                Shader.TileMode.REPEAT)
        this.paint.setShader(textShader)
    }

fun TextView.setTextColorGradient(startColorAttrId: Int, endColorAttrId: Int) {
    val fromType = TypedValue()
    context.theme.resolveAttribute(startColorAttrId, fromType, true)
    val from = fromType.data
    // Reuses the same TypedValue; this is safe because the start color was already copied into
    // from.
    context.theme.resolveAttribute(endColorAttrId, fromType, true)
    val to = fromType.data
    val paint = this.paint
    val width = paint.measureText(this.text.toString())
    val textShader = LinearGradient(0f,
        0f,
        width,
        this.textSize,
        intArrayOf(from,to),
        null,
        Shader.TileMode.REPEAT)
    this.paint.setShader(textShader)
}
fun TextView.setTextValue(value : String){
    // Empty input shows a visible placeholder instead of a blank view.
    text = value.takeIf { it.isNotEmpty() } ?: "Error: Empty"
}

// Formats a duration in milliseconds as HH:mm:ss
fun Long.toHHmmss() = String.format(
    "%02d:%02d:%02d",
    TimeUnit.MILLISECONDS.toHours(this),
    TimeUnit.MILLISECONDS.toMinutes(this) % 60,
    TimeUnit.MILLISECONDS.toSeconds(this) % 60
)
