/*
 * Tests the main tabs and the screens they open. Helpers start MainActivity on a chosen tab with
 * notifications granted, let Robolectric's clock and the library's background queries settle, read
 * titles from list rows, click a view or a list row, and read the latest dialog's title. Each test
 * inserts games first, then starts main so its lists load them, and checks which activity each tap
 * starts. Because titles only reads rows that exist as child views, the tall screen qualifier
 * keeps every row laid out.
 */
package com.pelreno.lemuroid.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app
import com.pelreno.lemuroid.app.mobile.feature.game.GameActivity
import com.pelreno.lemuroid.app.mobile.feature.home_new.allgame.AllGameActivity
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.play_demo.PlayDemoActivity
import com.pelreno.lemuroid.app.mobile.feature.search.SearchGameActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.mobile.feature.systems.games.GameBySystemActivity
import com.pelreno.lemuroid.app.shared.settings.StorageFrameworkPickerLauncher
import com.pelreno.lemuroid.endFreeDay
import com.pelreno.lemuroid.game
import com.pelreno.lemuroid.idle
import com.pelreno.lemuroid.insertGames
import com.pelreno.lemuroid.lib.library.db.entity.Game
import com.pelreno.lemuroid.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Main as the app starts it (notifications allowed, so home asks for nothing), on the given tab. */
internal fun startMain(tab: Int = R.id.nav_home): MainActivity {
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = tab
    // Without settling, the tab's lists could still be empty when the caller reads them.
    settle()
    return main
}

/** Runs [ms] of the clock, then gives the library's queries real time to answer, the clock standing. */
internal fun settle(ms: Long = 300) {
    idle(ms)
    // Thirty rounds of 10 ms real sleep each idle the looper again, so results posted from query
    // threads are delivered.
    repeat(30) { Thread.sleep(10); idle() }
}

internal fun <T : View> Activity.view(id: Int): T = findViewById(id)

/** The titles that a game or system list shows. */
internal fun Activity.titles(id: Int) = view<RecyclerView>(id).children
    .map { (it.findViewById<TextView>(R.id.tvTitle) ?: it as TextView).text.toString() }.toList()

internal fun Activity.click(id: Int, child: Int? = null) {
    (if (child == null) view(id) else view<RecyclerView>(id).getChildAt(child)).performClick()
    settle()
}

/**
 * This gives null when no dialog was shown or it has no AppCompat alert title.
 */
internal fun dialogTitle() = ShadowDialog.getLatestDialog()?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString()

// A tall screen, so that every list shows all its rows.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class MainScreensTest {
    @Test
    fun homeShowsDiscoverGamesAndLeadsToAllGamesPickerDemoGameOrPaywall() {
        var main = startMain()
        assertTrue(main.view<View>(R.id.cslGameDemo).isShown)
        // With an empty library, home shows the demo card, and tapping it opens the play demo.
        main.click(R.id.layoutGameDemo)
        assertEquals(PlayDemoActivity::class.java.name, nextStarted())

        // Twelve games have index times 1 to 12. The discover list shows g4 through g12, so three
        // games are left out of it.
        insertGames(*Array(12) { game("g${it + 1}").copy(lastIndexedAt = it + 1L) })
        main = startMain()
        assertEquals((4..12).map { "g$it" }, main.titles(R.id.rvDiscover))
        assertFalse(main.view<View>(R.id.cslGameDemo).isShown)
        // Both "more" links open the same all-games screen. They differ only in the section label
        // passed under "keyHome".
        for ((id, label) in listOf(R.id.tvMoreRecent to R.string.recent_games, R.id.tvMoreDiscover to R.string.discover_games)) {
            main.click(id)
            val all = shadowOf(app).nextStartedActivity
            assertEquals(AllGameActivity::class.java.name, all.component?.className)
            assertEquals(main.getString(label), all.getStringExtra("keyHome"))
        }
        main.click(R.id.tvSelect)
        assertEquals(StorageFrameworkPickerLauncher::class.java.name, nextStarted())

        main.click(R.id.rvDiscover, 0)
        val play = shadowOf(main).nextStartedActivityForResult
        assertEquals(1001, play.requestCode)
        // The game passed to the game screen is the first discover row, g4.
        assertEquals("g4", (play.intent.getSerializableExtra(GameActivity.EXTRA_GAME) as Game).title)
        assertEquals(GameActivity::class.java.name, nextStarted())
        endFreeDay()
        // Once the free day has ended, a discover row opens the paywall instead.
        main.click(R.id.rvDiscover, 1)
        assertEquals(SubscriptionActivity::class.java.name, nextStarted())
    }

    @Test
    fun allGamesListsTheRecentOrTheDiscoverGamesByItsLabel() {
        insertGames(game("Old", lastPlayedAt = 1), game("New", lastPlayedAt = 2), game("Unplayed").copy(lastIndexedAt = 0))
        // This builds the all-games screen with the label as its "keyHome" extra, settles, and
        // returns the header text followed by the row titles.
        fun shown(label: Int) = Robolectric.buildActivity(AllGameActivity::class.java,
            Intent(app, AllGameActivity::class.java).putExtra("keyHome", app.getString(label))).setup().get()
            .also { settle() }.run { listOf(view<TextView>(R.id.tvHeader).text.toString()) + titles(R.id.rvGameBySystem) }
        // The recent list holds only played games, newest played first. Discover also includes the
        // unplayed game.
        assertEquals(listOf(app.getString(R.string.recent_games), "New", "Old"), shown(R.string.recent_games))
        assertEquals(listOf(app.getString(R.string.discover_games), "New", "Old", "Unplayed"), shown(R.string.discover_games))
    }

    @Test
    fun favoritesShowFavoriteGamesElseTheDemoCard() {
        insertGames(game("Plain"))
        var main = startMain(R.id.nav_favorites)
        // With no favorites, the favorites card shows and the list has no rows.
        assertTrue(main.view<View>(R.id.cvFavorite).isShown)
        assertEquals(emptyList<String>(), main.titles(R.id.rvFavorite))

        insertGames(game("Fav", isFavorite = true))
        main = startMain(R.id.nav_favorites)
        assertEquals(listOf("Fav"), main.titles(R.id.rvFavorite))
        assertFalse(main.view<View>(R.id.layout_game_demo).isShown)
    }

    @Test
    fun systemsWithGamesOpenTheirGamesWhichPlayOrOpenThePaywall() {
        insertGames(game("Mario"), game("Tetris", "gb"))
        val main = startMain(R.id.nav_systems)
        // Row 1 is NES, so the click below opens NES's games.
        assertEquals(listOf("Game Boy", "NES"), main.titles(R.id.rvSystem))
        main.click(R.id.rvSystem, 1)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(GameBySystemActivity::class.java.name, open.component?.className)

        val games = Robolectric.buildActivity(GameBySystemActivity::class.java, open).setup().get()
        settle()
        assertEquals("NES", games.view<TextView>(R.id.tvHeader).text)
        assertEquals(listOf("Mario"), games.titles(R.id.rvGameBySystem))
        games.click(R.id.rvGameBySystem, 0)
        val play = shadowOf(games).nextStartedActivityForResult
        assertEquals(1001, play.requestCode)
        assertEquals(GameActivity::class.java.name, nextStarted())

        // result code 5 (the free day ended while playing) asks to buy only while locked
        val result = Intent().putExtra(GameActivity.EXTRA_GAME, play.intent.getSerializableExtra(GameActivity.EXTRA_GAME))
        // Result code 5 arrives while the free day is still on, so no dialog may appear.
        shadowOf(games).receiveResult(play.intent, 5, result)
        settle()
        assertNull(ShadowDialog.getLatestDialog())
        endFreeDay()
        shadowOf(games).receiveResult(play.intent, 5, result)
        settle()
        assertEquals(games.getString(R.string.your_free_day_is_over), dialogTitle())

        // The clock runs on before the next tap.
        settle(600)
        games.click(R.id.rvGameBySystem, 0)
        assertEquals(SubscriptionActivity::class.java.name, nextStarted())
    }

    @Test
    fun searchFindsGamesByTitleAfterThePauseElseShowsTheEmptyView() {
        insertGames(game("Mario Bros"), game("Metroid"))
        startMain().click(R.id.tvSearch)
        val search = Robolectric.buildActivity(SearchGameActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val box = search.view<SearchView>(R.id.svSearch)

        // The query is typed without being submitted. No results after 500 ms but results by 1100
        // ms place the search delay in between. Matching ignores case.
        box.setQuery("mario", false)
        settle(500)
        assertEquals(emptyList<String>(), search.titles(R.id.rvSearchResult))
        settle(600)
        assertEquals(listOf("Mario Bros"), search.titles(R.id.rvSearchResult))
        assertFalse(search.view<View>(R.id.ivEmpty).isShown)

        box.setQuery("zelda", false)
        settle(1100)
        // With no match, the empty image shows and the list hides.
        assertTrue(search.view<View>(R.id.ivEmpty).isShown)
        assertFalse(search.view<View>(R.id.rvSearchResult).isShown)
    }
}
