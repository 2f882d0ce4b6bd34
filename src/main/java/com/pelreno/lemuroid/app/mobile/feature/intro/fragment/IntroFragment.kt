/*
 * Renders the first or last intro page, chosen by a position argument of 0 or 2, with header
 * image, text, page indicator, next buttons and an optional native ad. init reads the argument and
 * styles the views for that page and for the next-button-top experiment. It then picks one of two
 * ad configs by index and attaches the next-click handlers that call IntroActivity.onNextClick.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.MultiNative2FFragment
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroVM
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.FragmentIntroBinding
import fxc.dev.fox_ads.nativeAd.view.LazyViewNativeAd
import kotlinx.coroutines.launch

class IntroFragment : MultiNative2FFragment<FragmentIntroBinding, IntroVM>() {

    /**
     * Set in init from the arguments; only 0 and 2 have a layout branch below.
     */
    private var position: Int = 0

    /**
     * Activity-scoped, so IntroActivity and every IntroFragment in the pager see the same IntroVM.
     */
    override val viewModel: IntroVM by activityViewModels()

    override val adConfigs = listOf(
        MultiNative2FFragment.AdConfig(
            NativeAdConfig.firstIntroId,
            NativeAdConfig.firstIntroHighId,
            NativeAdConfig.firstIntroMidId
        ),
        MultiNative2FFragment.AdConfig(
            NativeAdConfig.secondIntroId,
            NativeAdConfig.secondIntroHighId,
            NativeAdConfig.secondIntroMidId
        )
    )

    override fun shouldShowNativeAdHigh(): Boolean {
        return ExperimentKonfig.isShowIntroHigh
    }

    override fun shouldShowNativeAd(): Boolean {
        return AppKonfig.isShowAdIntro
    }

    override val nativeAdContainer: LazyViewNativeAd get() {
        return binding.viewNativeAd
    }

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentIntroBinding {
        return FragmentIntroBinding.inflate(inflater, container, false)
    }

    override fun init(savedInstanceState: Bundle?) {
        // Falls back to 0 when the fragment was created without arguments rather than through
        // newInstance.
        position = arguments?.getInt(POSITION) ?: 0

        with(binding) {
            // The ad view is hidden for ad-free users or when remote config turns intro ads off.
            viewNativeAd.isVisible = checkShowAd()
            when (position) {
                0 -> {
                    ivOnboardingHeader.setImageResource(R.drawable.bg_onboarding_a)
                    tvHeader.text = getString(R.string.onboarding_header_a)
                    tvBody.text = getString(R.string.onboarding_body_a)
                    llSwipeToNext.gone()
                    // There are two control layouts. With the experiment off, the bottom bar is
                    // shown with the intro ad layout. With it on, the top bar's progress bar is
                    // shown and the configured intro layout is used.
                    if (!ExperimentKonfig.isShowButtonNextTop) {
                        binding.cslControlTop.gone()
                        binding.cslControlBottom.visible()
                        binding.ivDotBottom.setImageResource(R.drawable.ic_indicator_4_1)
                        binding.viewNativeAd.setNativeAdLayout(R.layout.layout_intro_native_ad)
                    } else {
                        binding.progressBar.visible()
                        binding.ivDot.setImageResource(R.drawable.ic_indicator_4_1)
                        binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeIntroConfig)
                    }
                    lifecycleScope.launch {
                        // Hides the loading indicators that block the next buttons
                        progressBar.gone()
                        progressBarBottom.gone()
                    }
                }

                2 -> {
                    binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeIntroConfig)
                    ivOnboardingHeader.setImageResource(R.drawable.bg_onboarding_c)
                    tvHeader.text = getString(R.string.onboarding_header_c)
                    tvBody.text = getString(R.string.onboarding_body_c)

                    ivDot.setImageResource(R.drawable.ic_indicator_4_4)
                    // On the last page the next button reads as a start button; its styling
                    // follows the same top/bottom experiment.
                    setTextButton(getString(R.string.get_started))
                    llSwipeToNext.gone()
                }

            }
        }

        // Page 0 uses the first ad config, page 2 the second; other pages show no ad
        configNativeAd(
            when (position) {
                0 -> 0
                // Any other position returns from init, so the next-click listeners below are
                // never attached for it.
                2 -> 1
                else -> return
            }
        )

        // A click is ignored while the matching progress bar is visible; the cast is a hard one,
        // so the host must be IntroActivity.
        binding.tvNext.safeClickListener {
            if (binding.progressBar.isVisible) return@safeClickListener
            (activity as IntroActivity).onNextClick()
        }
        binding.tvNextBottom.safeClickListener {
            if (binding.progressBarBottom.isVisible) return@safeClickListener
            (activity as IntroActivity).onNextClick()
        }
    }

    /**
     * Only tvNext is changed here. The top variant gets the button background; the other gets a
     * trailing chevron, 20sp text and the green color.
     */
    private fun setTextButton(textButtonNext: String) {
        with(binding) {
            if (ExperimentKonfig.isShowButtonNextTop) {
                tvNext.text = textButtonNext
                tvNext.setBackgroundResource(R.drawable.bg_btn_next)
            } else {
                tvNext.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_chevron_right,
                    0
                )
                tvNext.text = textButtonNext
                tvNext.textSize = 20f
                tvNext.setTextColor(requireActivity().getColor(R.color.american_green))
            }
        }
    }

    private fun checkShowAd(): Boolean {
        return !AppUtils.isAdFree && AppKonfig.isShowAdIntro
    }

    companion object {
        private const val POSITION = "Position"

        /**
         * Stores the position in the arguments Bundle, which the fragment manager keeps across
         * recreation, so init reads the same value after a restore.
         */
        fun newInstance(position: Int): IntroFragment {
            val fragment = IntroFragment()
            val args = Bundle()
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }
}
