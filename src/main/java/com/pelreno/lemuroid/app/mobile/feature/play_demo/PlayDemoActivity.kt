/*
 * Runs a demo screen where a tap anywhere either returns to MainActivity with a success flag or
 * starts the purchase flow. If features are already unlocked, it finishes at once. Otherwise it
 * opens SubscriptionActivity. If that closes without RESULT_OK, it offers a sale:
 * SaleOffHolidayActivity when a holiday window is active, else a sale dialog. An OK result from
 * either screen ends in finishActivityResult. The native ad slot is chosen by an experiment flag,
 * reloaded on each resume, and hidden while the view model reports an ad-free state.
 */
package com.pelreno.lemuroid.app.mobile.feature.play_demo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayType
import com.pelreno.lemuroid.app.mobile.feature.saleoff.HolidayUtils
import com.pelreno.lemuroid.app.mobile.feature.saleoff.SaleOffHolidayActivity
import com.pelreno.lemuroid.app.mobile.feature.subscription.SubscriptionActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.dialog.DialogSaleOff
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.ActivityPlayDemoBinding
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class PlayDemoActivity :
    Hilt_PlayDemoActivity<ActivityPlayDemoBinding, PlayDemoVM>() {

    override val viewModel: PlayDemoVM by viewModels()

    companion object {
        const val RESULT_KEY = "result_key"
    }

    /**
     * The top or bottom slot is picked once, on first access, from the experiment flag, so later
     * flag changes do not move the ad.
     */
    internal val viewNativeAd: LazyViewNativeAd by lazy {
        if (ExperimentKonfig.isShowPlayDemoNativeTop) binding.viewNativeTop else binding.viewNativeBottom
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the ad is requested again each time the user comes back to this
        // screen.
        loadSingleNative(viewNativeAd, NativeAdConfig.nativePlayDemoConfig.second)
    }

    override fun setupViewBinding(inflater: LayoutInflater): ActivityPlayDemoBinding {
        return ActivityPlayDemoBinding.inflate(inflater)
    }

    override fun init(savedInstanceState: Bundle?) {
        viewNativeAd.setNativeAdLayout(NativeAdConfig.nativePlayDemoConfig.first)
        // The whole root view is the tap target, not a dedicated button.
        binding.root.safeClickListener {
            if (AppUtils.isFeatureUnlocked) {
                finishActivityResult()
            } else {
                subscriptionResultLauncher.launch(
                    Intent(
                        this,
                        SubscriptionActivity::class.java
                    )
                )
            }
        }
        bindVM()
    }

    private fun bindVM() {
        // Collected only while at least STARTED; the slot is hidden whenever the ad-free state is
        // true.
        collectIn(Lifecycle.State.STARTED, viewModel.adFreeState) { isAdFree ->
            viewNativeAd.isVisible = !isAdFree
        }
    }

    /**
     * Registered as a property initializer, so registration happens during construction, before
     * STARTED, as the Activity Result API requires.
     */
    private val subscriptionResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        lifecycleScope.launch {
            if (result.resultCode == Activity.RESULT_OK) {
                finishActivityResult()
            } else {
                // Any non-OK result, including a plain back press, leads to a sale offer.
                val holidayType = HolidayUtils.getUpcomingHoliday()
                if (holidayType != HolidayType.NONE) {
                    val intent = Intent(this@PlayDemoActivity, SaleOffHolidayActivity::class.java)
                    intent.putExtra(SaleOffHolidayActivity.HOLIDAY_TYPE, holidayType)
                    saleOffResultLauncher.launch(intent)
                } else {
                    DialogSaleOff(this@PlayDemoActivity).showDialog()
                }
            }
        }
    }

    /**
     * Only RESULT_OK leaves the demo; any other result keeps the user on this screen.
     */
    internal val saleOffResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch {
                finishActivityResult()
            }
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and removes the activities above
     * it. That instance receives RESULT_KEY=true, and this activity then closes.
     */
    internal fun finishActivityResult() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra(RESULT_KEY, true)
        startActivity(intent)
        finish()
    }
}
