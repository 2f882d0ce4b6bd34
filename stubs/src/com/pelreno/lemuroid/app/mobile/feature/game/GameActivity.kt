// Stand-in for the emulator host's game screen (its cores and renderer are not part of this project):
// it shows which game, system and core would run, and hands the game back when quit.
package com.pelreno.lemuroid.app.mobile.feature.game

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat.requireViewById
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.feature.settings.SettingsManager
import com.pelreno.lemuroid.lib.library.GameSystem
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.common.Fox
import fxc.dev.common.premium
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class GameActivity : Hilt_GameActivity() {
    @Inject
    lateinit var settingsManager: SettingsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        @Suppress("DEPRECATION")
        val game = intent.getSerializableExtra(EXTRA_GAME) as Game
        val system = GameSystem.findById(game.systemId)
        val result = Intent().putExtra(EXTRA_GAME, game)
        requireViewById<TextView>(this, R.id.tvGame).text =
            listOfNotNull(game.title, system?.title, system?.let { settingsManager.coreFor(it).get() }).joinToString("\n")
        requireViewById<Button>(this, R.id.btnQuit).setOnClickListener {
            setResult(RESULT_OK, result)
            finish()
        }
        // The free day of time access can end while playing: the game stops with result code 5.
        lifecycleScope.launch {
            while (Fox.premium.isFeatureUnlocked()) delay(1000)
            setResult(5, result)
            finish()
        }
    }

    companion object {
        const val EXTRA_GAME = "game"
    }
}
