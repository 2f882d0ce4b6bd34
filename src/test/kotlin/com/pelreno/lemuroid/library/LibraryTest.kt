/*
 * Tests library indexing and play recording. A read-only document tree provider serves a temporary
 * folder, and the app's indexing worker reads it through a test WorkManager that uses the app's
 * own worker factory. Helpers open the Room database directly, poll the clock until a condition
 * holds, and read the discover list sorted by title. The provider's companion state (root folder,
 * hold latch, entered semaphore) is shared between the test thread and the worker thread.
 * RomFolderProvider.install must run before any add, query or sync.
 */
package com.pelreno.lemuroid.library

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.LemuroidApplication
import com.pelreno.lemuroid.app.mobile.feature.game.GameActivity
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.mobile.feature.search.SearchGameActivity
import com.pelreno.lemuroid.app.shared.library.LibraryIndexScheduler
import com.pelreno.lemuroid.app.shared.library.LibraryIndexWork
import com.pelreno.lemuroid.app.shared.settings.StorageFrameworkPickerLauncher
import com.pelreno.lemuroid.endFreeDay
import com.pelreno.lemuroid.game
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.insertGames
import com.pelreno.lemuroid.lib.library.db.RetrogradeDatabase
import com.pelreno.lemuroid.lib.library.db.entity.Game
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The host's storage side in the tests: a document tree (content://roms.test/tree/top) over a temporary folder.
 * A plain provider, since Robolectric's resolver calls the five-argument query that DocumentsProvider makes final.
 * While [hold] is set, listing a folder waits for it (a sync that is still running).
 */
class RomFolderProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, sel: String?, args: Array<out String>?, sort: String?) =
        MatrixCursor(projection!!).apply {
            val id = uri.pathSegments[3]
            val children = uri.lastPathSegment == "children"
            // Only child listings wait. The release tells the test that a sync has reached the
            // listing, and the worker thread then blocks until the test counts the latch down.
            if (children) hold?.let { entered.release(); it.await() }
            // Document IDs are paths relative to root. Listing "top" gives IDs such as
            // "top/Mario.nes" and "top/sub". A plain document query returns just its own ID.
            val ids = if (children) File(root, id).list()!!.map { "$id/$it" } else listOf(id)
            // Each row follows the requested projection's column order. Any column besides the
            // three handled below is null.
            for (i in ids) addRow(projection.map {
                when (it) {
                    Document.COLUMN_DOCUMENT_ID -> i
                    // The display name is the last element of the ID path, so
                    // "top/sub/Metroid.gba" gives "Metroid.gba".
                    Document.COLUMN_DISPLAY_NAME -> File(i).name
                    // Directories report the directory MIME type. Every file gets the same generic
                    // type whatever its extension, so only the name tells ROMs apart from other
                    // files.
                    Document.COLUMN_MIME_TYPE -> if (File(root, i).isDirectory) Document.MIME_TYPE_DIR else "application/octet-stream"
                    else -> null
                }
            })
        }
    /**
     * The provider is read-only: type lookups give null, and writes change nothing and report zero
     * rows.
     */
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, sel: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, sel: String?, args: Array<out String>?) = 0

    companion object {
        /**
         * A fresh temporary directory is set by install. The tree's root document "top" is a
         * subfolder of it.
         */
        lateinit var root: File
        /**
         * This is volatile because the test thread sets and clears it while the worker thread
         * reads it inside query.
         */
        @Volatile var hold: CountDownLatch? = null
        /**
         * It starts with no permits, and each held listing adds one. This lets the test block
         * until a sync is actually inside the listing.
         */
        val entered = Semaphore(0)

        /**
         * Paths are relative to "top", and missing subfolders are created. For example,
         * "sub/Metroid.gba" becomes root/top/sub/Metroid.gba, with the same small content as every
         * other file.
         */
        fun add(vararg files: String) = files.forEach { File(root, "top/$it").apply { parentFile!!.mkdirs() }.writeText("rom") }

        /** A folder with [files], its provider, and WorkManager run by the app's worker factory; gives the tree URI. */
        fun install(vararg files: String): Uri {
            // Each call starts from an empty folder, so files from an earlier test are never
            // listed.
            root = Files.createTempDirectory("roms").toFile()
            add(*files)
            // The authority here must match the one in the tree URI below, or the resolver finds
            // no provider.
            Robolectric.buildContentProvider(RomFolderProvider::class.java).create("roms.test")
            // The test WorkManager reuses the app's worker factory, so the indexing worker is
            // built the same way the app builds it. The synchronous executor runs WorkManager's
            // own bookkeeping inline.
            val factory = (app as LemuroidApplication).workManagerConfiguration.workerFactory
            WorkManagerTestInitHelper.initializeTestWorkManager(
                app, Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build())
            return DocumentsContract.buildTreeDocumentUri("roms.test", "top")
        }

        /** Waits until no library sync is left running. */
        fun awaitSync() = repeat(300) {
            // Every work tagged with the indexer's class name must be finished. With no tagged
            // work at all, the check holds at once. After 300 rounds of 20 ms (about 6 s), it
            // returns anyway and the caller's assertions decide.
            if (WorkManager.getInstance(app).getWorkInfosByTag(LibraryIndexWork::class.java.name).get().all { it.state.isFinished }) return
            Thread.sleep(20)
        }
    }
}

/**
 * Each call opens its own Room instance on the app's database file and closes it after the block.
 * runBlocking lets suspend DAO calls and flow reads run on the test thread.
 */
fun <T> libraryRead(block: suspend RetrogradeDatabase.() -> T): T {
    val db = Room.databaseBuilder(app, RetrogradeDatabase::class.java, RetrogradeDatabase.DB_NAME).build()
    return runBlocking { db.block() }.also { db.close() }
}

/** Runs the clock until [done] holds (at most ~10 s), giving Room and WorkManager threads real time. */
fun until(done: () -> Boolean) {
    // Each round checks first, then idles 100 ms and sleeps 50 ms. If the condition never holds,
    // this returns without failing.
    repeat(200) { if (done()) return; idle(100); Thread.sleep(50) }
}

/**
 * Sorting by title makes comparisons independent of the query's own order.
 */
fun allGames(): List<Game> = libraryRead { gameDao().selectDiscoverGames().first() }.sortedBy { it.title }

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    @Test
    fun pickedFolderIsIndexedOnceAndCancelStopsASync() {
        // The files cover an uppercase extension, a nested file and a non-ROM file.
        val tree = RomFolderProvider.install("Mario.nes", "Zelda.GBA", "sub/Metroid.gba", "readme.txt")
        val picker = Robolectric.buildActivity(StorageFrameworkPickerLauncher::class.java).setup().get()
        // Starting the picker launches the system tree picker for a result at once.
        val ask = shadowOf(picker).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, ask.intent.action)
        val grant = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        // The result carries both the read and the persistable grant flags, which a persisted tree
        // permission needs.
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, Intent().setData(tree).addFlags(grant))
        assertTrue(picker.isFinishing)
        // Exactly this tree's permission is persisted, and nothing else.
        assertEquals(listOf(tree), app.contentResolver.persistedUriPermissions.map { it.uri })
        RomFolderProvider.awaitSync()
        // an unknown extension is skipped, the extension's case does not matter, subfolders count
        val indexed = listOf("Mario" to "nes", "Metroid" to "gba", "Zelda" to "gba")
        assertEquals(indexed, allGames().map { it.title to it.systemId })

        // a second sync adds no duplicates and keeps what the player set
        libraryRead { gameDao().update(allGames()[0].copy(isFavorite = true)) }
        LibraryIndexScheduler.scheduleLibrarySync(app)
        RomFolderProvider.awaitSync()
        assertEquals(indexed, allGames().map { it.title to it.systemId })
        assertTrue(allGames()[0].isFavorite)

        // a sync cancelled while it lists the folder indexes nothing
        RomFolderProvider.add("Kirby.gb")
        RomFolderProvider.hold = CountDownLatch(1)
        LibraryIndexScheduler.scheduleLibrarySync(app)
        // This fails if the new sync does not reach the folder listing within 10 seconds.
        assertTrue(RomFolderProvider.entered.tryAcquire(10, TimeUnit.SECONDS))
        LibraryIndexScheduler.cancelLibrarySync(app)
        // Releasing the latch after the cancel unblocks the worker thread. Clearing hold keeps
        // later listings from waiting.
        RomFolderProvider.hold!!.countDown()
        RomFolderProvider.hold = null
        // Real time lets the released worker finish whatever it still does. Kirby must not appear
        // afterwards.
        Thread.sleep(500)
        assertEquals(indexed, allGames().map { it.title to it.systemId })
    }

    @Test
    fun cancelledPickKeepsTheFolderAndStartsNoSync() {
        val tree = RomFolderProvider.install("Mario.nes").toString()
        // A folder was already saved before the picker opens.
        val settings = SettingsManager(app).apply { storageFolderUri.set(tree) }
        val picker = Robolectric.buildActivity(StorageFrameworkPickerLauncher::class.java).setup().get()
        shadowOf(picker).receiveResult(shadowOf(picker).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(picker.isFinishing)
        assertEquals(tree, settings.storageFolderUri.get())
        // No indexing work was ever enqueued under its tag.
        assertEquals(0, WorkManager.getInstance(app).getWorkInfosByTag(LibraryIndexWork::class.java.name).get().size)
    }

    @Test
    fun playRecordsLastPlayedAndLockedOpensPaywall() {
        insertGames(game("Mario"))
        fun recent() = libraryRead { gameDao().selectRecentGames().first() }.map { it.title }
        val screen = Robolectric.buildActivity(SearchGameActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvSearchResult)
        // This waits until the search screen shows the single inserted game as one row.
        until { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val play = shadowOf(screen).nextStartedActivityForResult
        // 1001 is the request code the screen uses when it starts a game.
        assertEquals(1001, play.requestCode)
        assertEquals(GameActivity::class.java.name, play.intent.component!!.className)

        // a return that hands back no game records nothing; the game screen's own return does
        shadowOf(screen).receiveResult(play.intent, Activity.RESULT_CANCELED, null)
        idle(300)
        assertEquals(emptyList<String>(), recent())
        // The game screen is built from the very launch intent. Quitting it yields the result that
        // is forwarded back to the search screen.
        val gameScreen = Robolectric.buildActivity(GameActivity::class.java, play.intent).setup().get()
        gameScreen.findViewById<Button>(R.id.btnQuit).performClick()
        shadowOf(screen).receiveResult(play.intent, shadowOf(gameScreen).resultCode, shadowOf(gameScreen).resultIntent)
        until { recent().isNotEmpty() }
        assertEquals(listOf("Mario"), recent())

        endFreeDay()
        idle(600)
        // After endFreeDay, the same tap opens the subscription screen instead of a game.
        list.getChildAt(0).performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }
}
