/*
 * Queries on the games table. Favorites, search and per-system results are paged, while recent,
 * discover and system lists come as Flows that re-emit when the table changes.
 */
package com.pelreno.lemuroid.lib.library.db.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pelreno.lemuroid.lib.library.db.entity.Game
import kotlinx.coroutines.flow.Flow

@Dao
interface GameDao {
    @Query("SELECT * FROM games WHERE isFavorite = 1 ORDER BY title")
    fun selectFavorites(): PagingSource<Int, Game>

    /**
     * Matches the query anywhere in the title. An empty query matches every game, and % or _ in
     * the query act as wildcards.
     */
    @Query("SELECT * FROM games WHERE title LIKE '%' || :query || '%' ORDER BY title")
    fun search(query: String): PagingSource<Int, Game>

    /**
     * Room expands the list into the IN clause; an empty list matches no rows.
     */
    @Query("SELECT * FROM games WHERE systemId IN (:systemIds) ORDER BY title")
    fun selectBySystems(systemIds: List<String>): PagingSource<Int, Game>

    @Query("SELECT * FROM games WHERE lastPlayedAt IS NOT NULL ORDER BY lastPlayedAt DESC")
    fun selectRecentGames(): Flow<List<Game>>

    @Query("SELECT * FROM games ORDER BY lastIndexedAt DESC, id DESC")
    fun selectDiscoverGames(): Flow<List<Game>>

    @Query("SELECT DISTINCT systemId FROM games ORDER BY systemId")
    fun selectSystemsWithGames(): Flow<List<String>>

    // A file already in the library keeps its row (favorite, last played).
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(games: List<Game>)

    /**
     * Finds the row by primary key, so the Game should be one read from the database. A new Game
     * with id 0 changes no row.
     */
    @Update
    suspend fun update(game: Game)
}
