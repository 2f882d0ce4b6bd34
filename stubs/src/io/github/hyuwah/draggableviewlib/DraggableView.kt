// Stand-in for the draggable-view library: touch drags the view; with STICKY_X it sticks to the
// nearer side of its parent on release; a tap stays a click.
package io.github.hyuwah.draggableviewlib

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

object DraggableUtils {
    fun <T : View> setupDraggable(view: T) = DraggableView.Builder(view)
}

class DraggableView<T : View> private constructor(private val view: T, private val mode: Mode, private val animated: Boolean) {
    /**
     * This stub has only two modes; the library's Mode also offers STICKY_Y and STICKY_XY, which
     * stick the view to a vertical edge or to the nearest edge.
     */
    enum class Mode { NON_STICKY, STICKY_X }

    class Builder<T : View>(private val view: T) {
        private var mode = Mode.NON_STICKY
        private var animated = true

        fun setStickyMode(mode: Mode) = apply { this.mode = mode }

        fun setAnimated(animated: Boolean) = apply { this.animated = animated }

        fun build() = DraggableView(view, mode, animated)
    }

    init {
        val slop = ViewConfiguration.get(view.context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var dragged = false
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - v.x
                    downY = event.rawY - v.y
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    dragged = dragged || abs(x - v.x) > slop || abs(y - v.y) > slop
                    if (dragged) setViewPosition(x, y)
                }
                MotionEvent.ACTION_UP -> if (!dragged) v.performClick() else if (mode == Mode.STICKY_X) stickToSide()
            }
            true
        }
    }

    private fun stickToSide() {
        val parentWidth = (view.parent as? View)?.width ?: return
        val x = if (view.x + view.width / 2f < parentWidth / 2f) 0f else (parentWidth - view.width).toFloat()
        if (animated) view.animate().x(x).setDuration(200).start() else view.x = x
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun setViewPosition(x: Float, y: Float) {
        view.x = x
        view.y = y
    }
}
