/*
 * Turns the game screen's result into a database update. Only the Game extra in the returned
 * intent is read; the rating flag, activity and result code are ignored. The stored row is
 * overwritten with the returned game, stamped with the current time.
 */
package com.pelreno.lemuroid.app.shared.main

import android.app.Activity
import android.content.Intent
import com.pelreno.lemuroid.app.mobile.feature.game.GameActivity
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import javax.inject.Inject

class GameLaunchTaskHandler @Inject constructor(private val retrogradeDb: RetrogradeDatabase) {
    /**
     * Records the game that the game screen hands back as last played; a result without a game
     * (such as a paywall's) changes nothing.
     */
    @Suppress("DEPRECATION")
    suspend fun handleGameFinish(enableRatingFlow: Boolean, activity: Activity, resultCode: Int, data: Intent?) {
        val game = data?.getSerializableExtra(GameActivity.EXTRA_GAME) as? Game ?: return
        retrogradeDb.gameDao().update(game.copy(lastPlayedAt = System.currentTimeMillis()))
    }
}
