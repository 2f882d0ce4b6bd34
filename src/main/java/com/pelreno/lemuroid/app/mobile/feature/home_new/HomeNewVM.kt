/*
 * Backs the home screen with a state flow that merges recent and discover games, plus a channel of
 * one-off HomeAction events. The state starts loading with empty lists and becomes non-loading
 * once both DAO flows have emitted. Actions wait in the buffer until the screen collects them.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new

import androidx.lifecycle.viewModelScope
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class HomeNewVM @Inject constructor(gameDao: GameDao) : BaseViewModel() {
    // Whole lists: home shows the first discover games, AllGameActivity all of them.
    val stateFlow = combine(
        gameDao.selectRecentGames(),
        gameDao.selectDiscoverGames(),
    ) { recent, discover -> HomeUIState(false, recent, discover) }
        .stateIn(viewModelScope, SharingStarted.Lazily, HomeUIState())

    private val actions = Channel<HomeAction>(Channel.BUFFERED)
    val singleEventFlow = actions.receiveAsFlow()
    /**
     * Kept only in memory, so a new VM instance may ask again.
     */
    private var notificationAsked = false

    fun launchAction(action: HomeAction) {
        // trySend never suspends, so this can be called from any non-coroutine code on the UI.
        actions.trySend(action)
    }

    // A missing notification permission is asked for once.
    fun updateNotificationPermission(granted: Boolean) {
        if (granted || notificationAsked) return
        notificationAsked = true
        launchAction(HomeAction.REQUEST_NOTIFICATION_PERMISSION)
    }
}
