/*
 * Main screen, where a bottom navigation bar swaps one fragment in fragmentContainer. The public
 * methods onGameDemoClick, launchInapp and handleStorageFrameworkPickerLauncher let other code
 * start the demo, the subscription screen or a storage folder change. Subscription results go to
 * AppUtils.handleResultInapp, and results with request code 1001 go to gameLaunchTaskHandler. A
 * relaunch carrying PlayDemoActivity.RESULT_KEY starts a storage folder change.
 */
package com.pelreno.lemuroid.app.mobile.feature.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.favorites.FavoritesFragment
import com.pelreno.lemuroid.app.mobile.feature.home_new.HomeNewFragment
import com.pelreno.lemuroid.app.mobile.feature.play_demo.PlayDemoActivity
import com.pelreno.lemuroid.app.mobile.feature.search.SearchGameActivity
import com.pelreno.lemuroid.app.mobile.feature.setting_new.SettingNewFragment
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.mobile.feature.systems.SystemFragment
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.main.GameLaunchTaskHandler
import com.pelreno.lemuroid.app.shared.settings.SettingsInteractor
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.databinding.ActivityMainBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Hosts home, systems, favorites and settings under a bottom navigation bar. */
@AndroidEntryPoint(BaseActivity::class)
class MainActivity : Hilt_MainActivity<ActivityMainBinding, MainVM>() {
    @Inject
    lateinit var gameInteractor: GameInteractor

    @Inject
    lateinit var gameLaunchTaskHandler: GameLaunchTaskHandler

    @Inject
    lateinit var settingsInteractor: SettingsInteractor

    override val viewModel: MainVM by viewModels()

    /**
     * Public, and registered at construction because launchers must be registered before the
     * activity starts; launchInapp uses it.
     */
    val subscriptionResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            AppUtils.handleResultInapp(it, this)
        }

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        gameInteractor.set(this, false)
        binding.bottomNav.setOnItemSelectedListener {
            showTab(it.itemId)
            // Returning true marks the tapped item as selected in the bar.
            true
        }
        // On recreation the fragment manager restores the shown fragment itself, so home is added
        // only on first creation and the restored tab is not replaced.
        if (savedInstanceState == null) showTab(R.id.nav_home)
        binding.tvSearch.safeClickListener { startActivity(Intent(this, SearchGameActivity::class.java)) }
        showGiftBoxView()
    }

    private fun showTab(itemId: Int) {
        val fragment = when (itemId) {
            R.id.nav_systems -> SystemFragment()
            R.id.nav_favorites -> FavoritesFragment()
            R.id.nav_settings -> SettingNewFragment()
            else -> HomeNewFragment()
        }
        // Each selection builds a new fragment, and replace discards the old one, so switching
        // back to a tab rebuilds it. No back stack entry is added.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
    }

    fun onGameDemoClick() {
        startActivity(Intent(this, PlayDemoActivity::class.java))
    }

    // PlayDemoActivity comes back here (CLEAR_TOP | SINGLE_TOP) with RESULT_KEY once unlocked.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra reads as false, so other new intents do nothing here.
        if (intent.getBooleanExtra(PlayDemoActivity.RESULT_KEY, false)) handleStorageFrameworkPickerLauncher()
    }

    fun handleStorageFrameworkPickerLauncher() {
        settingsInteractor.changeLocalStorageFolder()
    }

    fun launchInapp() {
        subscriptionResultLauncher.launch(Intent(this, SubscriptionActivity::class.java))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // Runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
            lifecycleScope.launch { gameLaunchTaskHandler.handleGameFinish(true, this@MainActivity, resultCode, data) }
        }
    }
}
