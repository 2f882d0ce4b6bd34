/*
 * Shared game cell and diff for both adapter kinds. GameViewHolder inflates item_game and binds a
 * Game's title, cover and favorite checkbox. GameDiff matches items by id and compares their
 * content by equality. GamePagingAdapter feeds paged items through the same holder. The holder
 * keeps no game field, and each bind replaces both click listeners.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.ViewCompat.requireViewById
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.lib.library.db.entity.Game

/** A game cell of every game list: cover, title and favorite toggle. */
class GameViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_game, parent, false)) {
    fun bind(game: Game?, gameInteractor: GameInteractor, coverLoader: CoverLoader, onClick: (Game) -> Unit) {
        // Paged adapters can return null for a not-yet-loaded position; such a cell is left with
        // whatever it showed before.
        if (game == null) return
        requireViewById<TextView>(itemView, R.id.tvTitle).text = game.title
        coverLoader.loadCover(game, requireViewById(itemView, R.id.ivCover))
        requireViewById<CheckBox>(itemView, R.id.cbFavorite).apply {
            isChecked = game.isFavorite
            // The listener reads isChecked after the checkbox has toggled itself, so it passes the
            // new favorite value.
            setOnClickListener { gameInteractor.onFavoriteToggle(game, isChecked) }
        }
        itemView.safeClickListener { onClick(game) }
    }
}

object GameDiff : DiffUtil.ItemCallback<Game>() {
    override fun areItemsTheSame(oldItem: Game, newItem: Game) = oldItem.id == newItem.id
    /**
     * When ids match but the items differ, the cell is rebound in place rather than moved.
     */
    override fun areContentsTheSame(oldItem: Game, newItem: Game) = oldItem == newItem
}

/** The paged game lists (favorites, a system's games, search results). */
open class GamePagingAdapter(
    private val gameInteractor: GameInteractor,
    private val coverLoader: CoverLoader,
    private val onClick: (Game) -> Unit,
) : PagingDataAdapter<Game, GameViewHolder>(GameDiff) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GameViewHolder(parent)

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) =
        holder.bind(getItem(position), gameInteractor, coverLoader, onClick)
}
