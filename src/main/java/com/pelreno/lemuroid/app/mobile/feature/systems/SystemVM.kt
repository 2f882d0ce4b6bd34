/*
 * Turns the ids of systems with games, as emitted by the game DAO, into GameSystem objects. Ids
 * with no matching system are dropped rather than causing an error.
 */
package com.pelreno.lemuroid.app.mobile.feature.systems

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.lib.library.GameSystem
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.map

@HiltViewModel
class SystemVM @Inject constructor(gameDao: GameDao) : BaseViewModel() {
    // The systems that have games in the library.
    val systems = gameDao.selectSystemsWithGames().map { ids -> ids.mapNotNull { GameSystem.findById(it) } }
}
