/*
 * Starts games and stores favourite changes for one activity. Play is gated by the premium unlock:
 * when the feature is locked, the callback from setCallback runs instead, and it does nothing
 * until one is set. The set method swaps the activity that later launches use.
 */
package com.pelreno.lemuroid.app.shared

import android.app.Activity
import android.content.Intent
import com.pelreno.lemuroid.app.mobile.feature.game.GameActivity
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.scopes.ActivityScoped
import fxc.dev.common.Fox
import fxc.dev.common.premium
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ActivityScoped
class GameInteractor @Inject constructor(
    private var activity: Activity,
    private val retrogradeDb: RetrogradeDatabase,
) {
    private var callback: () -> Unit = {}

    fun set(activity: Activity, useLeanback: Boolean) {
        this.activity = activity
    }

    // Called when a game cannot start because the feature is locked.
    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    fun onGamePlay(game: Game) {
        if (!Fox.premium.isFeatureUnlocked()) {
            callback()
            return
        }
        val intent = Intent(activity, GameActivity::class.java).putExtra(GameActivity.EXTRA_GAME, game)
        // Request code 1001 is what the launching activity's result handling receives when the
        // game screen finishes.
        activity.startActivityForResult(intent, 1001)
    }

    fun onFavoriteToggle(game: Game, isFavorite: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            // Runs on an IO coroutine that is tied to no lifecycle, so the activity going away
            // does not cancel the write. The copy changes only isFavorite.
            retrogradeDb.gameDao().update(game.copy(isFavorite = isFavorite))
        }
    }
}
