/*
 * Activity that lists the games of the systems passed in its launching intent, with a native ad
 * placed above or below the list. init runs initView (header, adapter, game interactor callback,
 * ad layout), then initListeners, then bindVM, which hands the system ids to the view model and
 * feeds its games flow into the adapter. A tap on a game goes to AppUtils.onGamePlay with the
 * subscription launcher. Both that launcher's results and onActivityResult with request code 1001
 * are routed to gameLaunchTaskHandler.handleGameFinish. isBusy exposes the view model's progress
 * flag through BusyActivity.
 */
package com.pelreno.lemuroid.app.mobile.feature.systems.games

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.shared.GameInteractor
import com.pelreno.lemuroid.app.shared.covers.CoverLoader
import com.pelreno.lemuroid.app.shared.main.BusyActivity
import com.pelreno.lemuroid.app.shared.main.GameLaunchTaskHandler
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.dialog.ConfirmDialog
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.common.coroutines.launchOnState
import com.pelreno.lemuroid.common.coroutines.safeLaunch
import com.pelreno.lemuroid.databinding.ActivityGameBySystemBinding
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class GameBySystemActivity :
    Hilt_GameBySystemActivity<ActivityGameBySystemBinding, GameBySystemVM>(),
    BusyActivity {
    @Inject
    lateinit var coverLoader: CoverLoader

    @Inject
    lateinit var gameInteractor: GameInteractor

    @Inject
    lateinit var gameLaunchTaskHandler: GameLaunchTaskHandler

    /**
     * Lazy, so the injected interactor and cover loader are read on first use in initView rather
     * than at construction, when Hilt has not injected them yet; taps on rows come back through
     * onClick.
     */
    private val gameBySystemAdapter: GameBySystemAdapter by lazy {
        GameBySystemAdapter(
            this,
            gameInteractor,
            coverLoader,
            ::onClick,
        )
    }

    override val viewModel: GameBySystemVM by viewModels<GameBySystemVM>()

    // Experiment decides whether the native ad sits above or below the list
    private val viewNativeAd: LazyViewNativeAd by lazy {
        // Evaluated once per activity instance, so the ad stays on the chosen side even if the
        // experiment flag changes later.
        if (ExperimentKonfig.isShowSystemsDevicesNativeTop) binding.viewNativeTop else binding.viewNativeBottom
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; every result, whatever its code, is passed to
     * handleGameFinish.
     */
    private val subscriptionResultLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            lifecycleScope.launch {
                gameLaunchTaskHandler.handleGameFinish(true, this@GameBySystemActivity, it.resultCode, it.data)
            }
        }

    override fun init(savedInstanceState: Bundle?) {
        initView()
        initListeners()
        bindVM()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the ad on every resume, using the second element of the config pair whose first
        // element set the layout in initView.
        loadSingleNative(
            viewNativeAd,
            NativeAdConfig.nativeSystemsDevicesConfig.second,
        )
    }

    private fun onClick(game: Game) {
        AppUtils.onGamePlay(
            this@GameBySystemActivity,
            subscriptionResultLauncher,
            gameInteractor,
            game,
        )
    }

    private fun initView() {
        // A missing extra leaves the header empty rather than failing.
        val systemName = intent.extras?.getString("names") ?: ""
        binding.tvHeader.text = systemName
        binding.rvGameBySystem.apply {
            adapter = gameBySystemAdapter
            layoutManager = LinearLayoutManager(this@GameBySystemActivity)
        }
        gameInteractor.set(this, false)
        // The callback redraws every row, launched on lifecycleScope so it is dropped once the
        // activity is destroyed.
        gameInteractor.setCallback {
            lifecycleScope.launch { gameBySystemAdapter.notifyDataSetChanged() }
        }
        viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeSystemsDevicesConfig.first)
    }

    private fun initListeners() {
        binding.btnBack.safeClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun bindVM() {
        val systemIds = intent.extras?.getStringArray("dbNames")?.toList()
        // Without ids nothing is bound and the activity closes.
        if (systemIds == null) {
            finish()
        } else {
            launchOnState(Lifecycle.State.RESUMED) {
                viewModel.games.collect { gameBySystemAdapter.submitData(it) }
            }
            // Assigning the list is the only input this activity gives the view model for choosing
            // games.
            viewModel.systemIds.value = systemIds
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // repeatOnLifecycle stops collection on stop and restarts it on start, so the
                    // ad visibility follows the ad-free state whenever the screen is visible.
                    viewModel.adFreeState.collect { isAdFree ->
                        viewNativeAd.isVisible = !isAdFree
                    }
                }
            }
        }
    }

    override fun isBusy(): Boolean {
        // A progress value that is still null counts as not busy.
        return viewModel.displayProgress.value ?: false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled here; any other result goes to super alone.
        if (requestCode == 1001) {
            lifecycleScope.safeLaunch {
                gameLaunchTaskHandler.handleGameFinish(true, this@GameBySystemActivity, resultCode, data)
                // Result code 5: the trial ended while playing
                if (resultCode == 5) {
                    // handleGameFinish has already run by this point, so the dialog comes after
                    // the usual finish handling, and only while the feature is locked.
                    if (!AppUtils.isFeatureUnlocked) {
                        showTrialExpiredDialog()
                    }
                }
            }
        }
    }

    private fun showTrialExpiredDialog() {
        val dialog =
            ConfirmDialog(
                this,
                getString(R.string.your_free_day_is_over),
                getString(R.string.your_1_day_trial_has_ended_purchase_the_full_version_to_continue_playing_and_unlock_all_features),
                getString(R.string.ok),
                getString(R.string.cancel),
            )
        // The subscription screen is opened through the same launcher, so its result is also
        // passed to handleGameFinish.
        dialog.setOnClickExitListener {
            val intent = Intent(this, SubscriptionActivity::class.java)
            subscriptionResultLauncher.launch(intent)
        }
        dialog.show()
    }

    override fun setupViewBinding(inflater: LayoutInflater): ActivityGameBySystemBinding = ActivityGameBySystemBinding.inflate(inflater)

    /**
     * Supplies this activity to BusyActivity callers.
     */
    override fun activity() = this
}
