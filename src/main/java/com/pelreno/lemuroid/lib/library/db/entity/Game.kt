/*
 * One row per ROM file, unique on fileUri. id 0 lets Room assign the key, and a null lastPlayedAt
 * keeps the game out of selectRecentGames.
 */
package com.pelreno.lemuroid.lib.library.db.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "games", indices = [Index(value = ["fileUri"], unique = true)])
data class Game(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val fileName: String,
    val fileUri: String,
    val title: String,
    val systemId: String,
    val lastIndexedAt: Long,
    val lastPlayedAt: Long? = null,
    val isFavorite: Boolean = false,
) : Serializable
