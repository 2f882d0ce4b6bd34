/*
 * Home screen state; the defaults describe loading before any database result.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new

import com.pelreno.lemuroid.lib.library.db.entity.Game

data class HomeUIState(
    val loading: Boolean = true,
    val recentGames: List<Game> = emptyList(),
    val discoveryGames: List<Game> = emptyList(),
)
