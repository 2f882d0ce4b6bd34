/*
 * Game-list adapter for a chosen set of systems. It adds no behaviour to the shared paging adapter
 * and hands it the interactor, cover loader and click callback unchanged.
 */
package com.pelreno.lemuroid.app.mobile.feature.systems.games

import android.app.Activity
import com.pelreno.lemuroid.app.mobile.feature.home_new.adapter.GamePagingAdapter
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.lib.library.db.entity.Game

class GameBySystemAdapter(
    activity: Activity,
    gameInteractor: GameInteractor,
    coverLoader: CoverLoader,
    onClick: (Game) -> Unit,
) : GamePagingAdapter(gameInteractor, coverLoader, onClick)
