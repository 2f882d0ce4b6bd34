/*
 * Tells Hilt how to build the app's single Room database and how to hand out its GameDao.
 */
package com.pelreno.lemuroid.lib.library.db

import android.content.Context
import androidx.room.Room
import com.pelreno.lemuroid.lib.library.db.dao.GameDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    /**
     * Scoped to the singleton component, so the whole app shares one database instance on the
     * DB_NAME file.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): RetrogradeDatabase =
        Room.databaseBuilder(context, RetrogradeDatabase::class.java, RetrogradeDatabase.DB_NAME).build()

    /**
     * Unscoped: each injection asks the shared database for its DAO.
     */
    @Provides
    fun provideGameDao(db: RetrogradeDatabase): GameDao = db.gameDao()
}
