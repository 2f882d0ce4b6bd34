/*
 * Fills cover views with a solid colour per system instead of an image.
 */
package com.pelreno.lemuroid.app.shared.covers

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.pelreno.lemuroid.lib.library.GameSystem
import com.pelreno.lemuroid.lib.library.db.entity.Game
import javax.inject.Inject

/**
 * No cover art is fetched: each system gets its own solid colour.
 */
class CoverLoader @Inject constructor() {
    fun loadCover(game: Game, imageView: ImageView) {
        val index = GameSystem.all.indexOfFirst { it.id == game.systemId }
        // Hues are spread evenly over the system list. With 10 systems, the one at index 3 gets
        // hue 3*360/10 = 108 degrees, at saturation 0.5 and value 0.8. An unlisted system id gets
        // gray.
        val color = if (index < 0) Color.GRAY else Color.HSVToColor(floatArrayOf(index * 360f / GameSystem.all.size, 0.5f, 0.8f))
        imageView.setImageDrawable(ColorDrawable(color))
    }
}
