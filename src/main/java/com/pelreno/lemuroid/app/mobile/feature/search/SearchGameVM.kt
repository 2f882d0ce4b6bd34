/*
 * Holds the search text and paged results. The view edits queryString, searchGame() commits it,
 * and each commit restarts paging over GameDao.search. Nothing is searched before the first
 * commit, because the committed query starts as null.
 */
package com.pelreno.lemuroid.app.mobile.feature.search

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.shared.library.LibraryIndexScheduler
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

@HiltViewModel
class SearchGameVM @Inject constructor(
    @ApplicationContext context: Context,
    gameDao: GameDao,
) : BaseViewModel() {
    val queryString = MutableStateFlow("")
    private val searchedQuery = MutableStateFlow<String?>(null)

    /**
     * flatMapLatest drops the previous pager on a new query. Committing the same text again sets
     * an equal value, which StateFlow does not re-emit, so no new search starts.
     */
    val searchGame = searchedQuery.filterNotNull().flatMapLatest {
        Pager(PagingConfig(pageSize = 20)) { gameDao.search(it) }.flow
    }.cachedIn(viewModelScope)

    // Busy while the library is being indexed.
    val displayProgress = LibraryIndexScheduler.indexingInProgress(context)

    // Searches for the current queryString.
    fun searchGame() {
        searchedQuery.value = queryString.value
    }
}
