/*
 * Shows a plain, non-paged game list. submitList diffs with GameDiff off the main thread, and each
 * cell is bound by GameViewHolder with this adapter's interactor, cover loader and click callback.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.lib.library.db.entity.Game

class DiscoverGameAdapter(
    private val gameInteractor: GameInteractor,
    private val coverLoader: CoverLoader,
    private val clickListener: (Game) -> Unit,
) : ListAdapter<Game, GameViewHolder>(GameDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GameViewHolder(parent)

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) =
        holder.bind(getItem(position), gameInteractor, coverLoader, clickListener)
}
