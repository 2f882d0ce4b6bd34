/*
 * Exposes favorite games as paged data loaded 20 at a time from GameDao.selectFavorites. cachedIn
 * keeps loaded pages in viewModelScope, so a screen that collects again reuses them.
 */
package com.pelreno.lemuroid.app.mobile.feature.favorites

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FavoritesViewModel @Inject constructor(gameDao: GameDao) : BaseViewModel() {
    val favorites = Pager(PagingConfig(pageSize = 20)) { gameDao.selectFavorites() }.flow.cachedIn(viewModelScope)
}
