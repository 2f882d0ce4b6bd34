/*
 * Lets the user search the game library, show the paged results in a list and start a game by
 * tapping one. Typed text goes into searchDebounce, and bindVM copies it into the view model's
 * queryString after a one-second pause. It then calls searchGame(), and each PagingData that
 * searchGame emits is submitted to searchGameAdapter. A tap goes through AppUtils.onGamePlay, and
 * paywall screens report back through subscriptionResultLauncher. A native ad is shown above or
 * below the list and hidden while adFreeState is true.
 */
package com.pelreno.lemuroid.app.mobile.feature.search

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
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
import com.pelreno.lemuroid.common.kotlin.lazySequenceOf
import com.pelreno.lemuroid.databinding.ActivitySearchGameBinding
import com.pelreno.lemuroid.lib.library.db.entity.Game
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class SearchGameActivity :
    Hilt_SearchGameActivity<ActivitySearchGameBinding, SearchGameVM>(),
    BusyActivity {
    @Inject
    lateinit var coverLoader: CoverLoader

    @Inject
    lateinit var gameInteractor: GameInteractor

    @Inject
    lateinit var gameLaunchTaskHandler: GameLaunchTaskHandler

    /**
     * Built lazily so the injected gameInteractor and coverLoader are already set when it is first
     * read; onClick is passed in as the per-game tap callback.
     */
    internal val searchGameAdapter by lazy {
        SearchGameAdapter(
            this,
            gameInteractor,
            coverLoader,
            ::onClick,
        )
    }

    /**
     * Receives the raw query on every keystroke, starting empty; only bindVM's debounced collector
     * forwards it to the view model.
     */
    internal val searchDebounce = MutableStateFlow("")
    override val viewModel: SearchGameVM by viewModels()

    /**
     * The experiment flag is read only once, on first access, so the chosen slot stays fixed for
     * the life of this activity.
     */
    val viewNativeAd: LazyViewNativeAd by lazy {
        if (ExperimentKonfig.isShowSearchNativeTop) {
            binding.viewNativeTop
        } else {
            binding.viewNativeBottom
        }
    }

    /**
     * Registered during construction, as the Activity Result API requires, and shared by game
     * taps, the interactor callback and the trial dialog.
     */
    private val subscriptionResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            lifecycleScope.launch {
                AppUtils.handleResultInapp(result, this@SearchGameActivity)
            }
        }

    private fun onClick(game: Game) {
        AppUtils.onGamePlay(this@SearchGameActivity, subscriptionResultLauncher, gameInteractor, game)
    }

    override fun setupViewBinding(inflater: LayoutInflater): ActivitySearchGameBinding {
        return ActivitySearchGameBinding.inflate(inflater)
    }

    override fun activity(): SearchGameActivity {
        return this
    }

    /**
     * bindVM starts the collectors first; initListener runs last, so restoring the query fires the
     * text listener that is already attached.
     */
    override fun init(savedInstanceState: Bundle?) {
        bindVM()
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        // Loads the ad again on every resume into whichever slot viewNativeAd picked, using the
        // second part of the search ad config.
        loadSingleNative(viewNativeAd, NativeAdConfig.nativeSearchConfig.second)
    }

    private fun initView() {
        binding.apply {
            // Rechecks the empty state on every paging load-state change, using the adapter's
            // current item count.
            searchGameAdapter.addLoadStateListener {
                updateEmptyViewVisibility(it, searchGameAdapter.itemCount)
            }

            rvSearchResult.adapter = searchGameAdapter
            rvSearchResult.layoutManager = LinearLayoutManager(this@SearchGameActivity)
            gameInteractor.set(this@SearchGameActivity, false)
            gameInteractor.setCallback {
                lifecycleScope.launch {
                    subscriptionResultLauncher.launch(
                        Intent(
                            this@SearchGameActivity,
                            SubscriptionActivity::class.java,
                        ),
                    )
                }
            }
            // Tapping the background hides the keyboard and drops focus; returning true consumes
            // the touch.
            root.setOnTouchListener { _, _ ->
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
                currentFocus?.clearFocus()
                true
            }
        }
    }

    private fun initListener() {
        binding.apply {
            btnBack.safeClickListener { onBackPressedDispatcher.onBackPressed() }
            svSearch.setOnQueryTextListener(
                object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // Submitting only closes the keyboard, because the search itself is driven
                        // by text changes.
                        svSearch.clearFocus()
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        // A null text becomes "", which resets the query.
                        searchDebounce.value = newText ?: ""
                        return true
                    }
                },
            )
            // Restores the saved query. Because the listener is already set, this also refills
            // searchDebounce, so the search runs again after the debounce.
            svSearch.setQuery(viewModel.queryString.value, false)
            // The first part of the search ad config sets the layout; onResume uses the second
            // part to load the ad.
            viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeSearchConfig.first)
        }
    }

    private fun bindVM() =
        viewModel.run {
            launchOnState(Lifecycle.State.RESUMED) {
                // collectLatest drops any submitData still in progress when a newer PagingData
                // arrives.
                searchGame.collectLatest {
                    searchGameAdapter.submitData(lifecycle, it)
                }
            }

            launchOnState(Lifecycle.State.RESUMED) {
                // Typing "m", "ma", "mario" within a second emits only "mario", one second after
                // the last keystroke. The StateFlow also skips a value equal to the previous one.
                searchDebounce.debounce(1000).collect {
                    queryString.value = it
                    searchGame()
                }
            }
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    adFreeState.collect {
                        // Hides the ad while the ad-free state is true and shows it otherwise.
                        viewNativeAd.isVisible = !it
                    }
                }
            }
        }

    private fun updateEmptyViewVisibility(
        loadState: CombinedLoadStates,
        itemCount: Int,
    ) {
        // The list counts as empty only if the refresh is not loading, the append has reached its
        // end and there are zero items. The checks run in order and stop at the first false, so
        // during a loading refresh the list stays visible.
        val empty =
            lazySequenceOf(
                { loadState.source.refresh is LoadState.NotLoading },
                { loadState.append.endOfPaginationReached },
                { itemCount == 0 },
            ).all { it }

        binding.apply {
            rvSearchResult.isVisible = !empty
            ivEmpty.isVisible = empty
        }
    }

    override fun isBusy(): Boolean {
        // A null progress value counts as not busy.
        return viewModel.displayProgress.value ?: false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1001 is handled: the game's finish result goes to
        // gameLaunchTaskHandler. Result code 5 also opens the trial dialog unless the feature is
        // unlocked.
        if (requestCode == 1001) {
            lifecycleScope.safeLaunch {
                gameLaunchTaskHandler.handleGameFinish(true, this@SearchGameActivity, resultCode, data)
                if (resultCode == 5 && !AppUtils.isFeatureUnlocked) {
                    showTrialExpiredDialog()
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
        // This listener opens the subscription screen, and its result returns through
        // subscriptionResultLauncher.
        dialog.setOnClickExitListener {
            subscriptionResultLauncher.launch(
                Intent(
                    this,
                    SubscriptionActivity::class.java,
                ),
            )
        }
        dialog.show()
    }
}
