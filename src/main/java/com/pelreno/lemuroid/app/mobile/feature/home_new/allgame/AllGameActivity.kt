/*
 * Shows the whole recent or discover list from HomeNewVM. Which one is chosen by comparing the
 * keyHome title with the recent-games string. Tapping a game goes through AppUtils.onGamePlay with
 * the subscription launcher, whose result is handed to AppUtils.handleResultInapp. Activity
 * results with request code 1001 go to gameLaunchTaskHandler.
 */
package com.pelreno.lemuroid.app.mobile.feature.home_new.allgame

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.home_new.HomeNewVM
import com.pelreno.lemuroid.app.mobile.feature.home_new.adapter.DiscoverGameAdapter
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.app.shared.main.GameLaunchTaskHandler
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.databinding.ActivityGameBySystemBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The whole recent or discover list; `keyHome` holds the list's label. */
@AndroidEntryPoint(BaseActivity::class)
class AllGameActivity : Hilt_AllGameActivity<ActivityGameBySystemBinding, HomeNewVM>() {
    @Inject
    lateinit var gameInteractor: GameInteractor

    @Inject
    lateinit var coverLoader: CoverLoader

    @Inject
    lateinit var gameLaunchTaskHandler: GameLaunchTaskHandler

    override val viewModel: HomeNewVM by viewModels()

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity is started.
     */
    private val subscriptionResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            AppUtils.handleResultInapp(it, this)
        }

    /**
     * Lazy because the injected fields are not yet set while field initializers run.
     */
    private val gameAdapter by lazy {
        DiscoverGameAdapter(gameInteractor, coverLoader) {
            AppUtils.onGamePlay(this, subscriptionResultLauncher, gameInteractor, it)
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityGameBySystemBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        val title = intent.getStringExtra("keyHome")
        // Any other title, including a missing extra, shows the discover list.
        val recent = title == getString(R.string.recent_games)
        binding.tvHeader.text = title
        binding.rvGameBySystem.adapter = gameAdapter
        binding.btnBack.safeClickListener { onBackPressedDispatcher.onBackPressed() }
        gameInteractor.set(this, false)
        // Collected only while the activity is at least STARTED. The first value may be the empty
        // initial state, so the list fills once both DAO flows have emitted.
        collectIn(Lifecycle.State.STARTED, viewModel.stateFlow) {
            gameAdapter.submitList(if (recent) it.recentGames else it.discoveryGames)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            lifecycleScope.launch { gameLaunchTaskHandler.handleGameFinish(true, this@AllGameActivity, resultCode, data) }
        }
    }
}
