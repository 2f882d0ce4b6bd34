/*
 * The seeding helpers write to the same DB_NAME file the app's injected database opens, and
 * endFreeDay swaps TimeAccessManager's time provider. Tests therefore set up state through the
 * same storage and clock the app itself reads, while idle drives Robolectric's main looper
 * alongside real background threads.
 */
package com.pelreno.lemuroid

import android.app.Application
import android.os.Looper
import androidx.room.Room
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import fxc.dev.common.timeAccess.TimeAccessManager
import fxc.dev.common.timeAccess.TimeProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the tests share: the app, the main looper's clock, the next started screen, games in the library. */
val app: Application get() = RuntimeEnvironment.getApplication()

/** Runs the main looper for [ms] of its clock (0: what is due now), giving background threads time too. */
fun idle(ms: Long = 0) {
    // Advances in steps of at most 100 ms: idle(250) advances 100, 100, then 50. The 2 ms real
    // sleep after each step lets worker threads post results for the next step to run.
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    var left = ms
    while (left > 0) {
        looper.idleFor(Duration.ofMillis(minOf(left, 100)))
        Thread.sleep(2)
        left -= 100
    }
    // Runs whatever the last step's background work posted; with ms 0 this is the only extra pass.
    looper.idle()
}

/** The class name of the next activity the app started, or null. */
fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

/** Puts games into the library's database file, as the indexing worker does. */
fun insertGames(vararg games: Game) {
    // A separate Room instance on the same file, closed after use. Main-thread queries are allowed
    // because runBlocking runs on the test thread.
    val db = Room.databaseBuilder(app, RetrogradeDatabase::class.java, RetrogradeDatabase.DB_NAME).allowMainThreadQueries().build()
    runBlocking { db.gameDao().insert(games.toList()) }
    db.close()
}

/**
 * fileUri is built from title and systemId, so calling game("Zelda") twice gives the same URI, and
 * the second insert is ignored.
 */
fun game(title: String, systemId: String = "nes", lastPlayedAt: Long? = null, isFavorite: Boolean = false) =
    Game(fileName = "$title.$systemId", fileUri = "file:///roms/$title.$systemId", title = title, systemId = systemId,
        lastIndexedAt = System.currentTimeMillis(), lastPlayedAt = lastPlayedAt, isFavorite = isFavorite)

/** Moves the time-access clock past the free day (the stored first start stays). */
fun endFreeDay() {
    // The provider reads the wall clock on each call, so time stays 25 hours ahead, which is
    // beyond a 24-hour day.
    TimeAccessManager.initialize(app, object : TimeProvider {
        override fun currentTimeMillis() = System.currentTimeMillis() + Duration.ofHours(25).toMillis()
    })
}
