/*
 * Shows a full-screen native ad page inside the intro pager, with a close button that moves the
 * intro forward. The base Native2FFragment reads the ad ids, the container and shouldShowNativeAd
 * from here. init picks the ad layout from the experiment value and wires the close button.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.Native2FFragment
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroVM
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import fxc.dev.fox_ads.databinding.ActivityNativeFullScreenBinding
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd

class FullNativeFragment : Native2FFragment<ActivityNativeFullScreenBinding, IntroVM>() {

    /**
     * This getter is re-read on each access, as is adIdMid below; both ids are offered only while
     * the intro-high experiment is on, and are null otherwise.
     */
    override val adIdHigh: Int?
        get() {
            return if (ExperimentKonfig.isShowIntroHigh) {
                NativeAdConfig.fullscreenIntroHighId
            } else {
                null
            }
        }

    override val adIdNormal: Int =
        NativeAdConfig.fullscreenIntroId

    override val adIdMid: Int?
        get() {
            return if (ExperimentKonfig.isShowIntroHigh) {
                NativeAdConfig.fullscreenIntroMidId
            } else {
                null
            }
        }

    /**
     * Scoped to this fragment, so it is a separate IntroVM instance from the one IntroFragment
     * shares through the activity.
     */
    override val viewModel: IntroVM by viewModels()

    /**
     * Always true here; the ad-free check is made in IntroAdapter, which leaves this page out of
     * the list.
     */
    override fun shouldShowNativeAd(): Boolean {
        return true
    }

    override val nativeAdContainer: LazyViewNativeAd get() {
        return binding.viewNativeAd
    }

    override fun setupViewBinding(inflater: LayoutInflater, container: ViewGroup?): ActivityNativeFullScreenBinding {
        return ActivityNativeFullScreenBinding.inflate(inflater, container, false)
    }

    override fun init(savedInstanceState: Bundle?) {
        binding.viewNativeAd.setNativeAdLayout(nativeLayout)
        initListener()
    }

    // The experiment value 600 selects the tall layout; anything else uses the 375 one
    private val nativeLayout: Int
        get() = if (ExperimentKonfig.abNativeFullScreen == 600) {
            R.layout.layout_native_full_screen_600
        } else {
            R.layout.layout_native_full_screen_375
        }

    private fun initListener() {
        with(binding) {
            // Safe cast: when the host is anything other than IntroActivity, the click does
            // nothing.
            ivCloseFragment.safeClickListener {
                (activity as? IntroActivity)?.onNextClick()
            }
        }
    }
}
