/*
 * Builds the second onboarding page: it fills the header image, title, body text and
 * page-indicator dot, then styles and wires the next button. The native ad view is hidden and
 * given its intro layout here, while the IntroVM instance is shared with the hosting activity.
 * Remote experiment flags choose both the next-button style and whether the swipe hint shows. Taps
 * on either next button go to IntroActivity.onNextClick, but only while that button's own progress
 * bar is not visible.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroVM
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.FragmentIntroBinding

class IntroSecondFragment : BaseFragment<FragmentIntroBinding, IntroVM>() {
    /**
     * activityViewModels scopes the view model to the host activity, so this page and the activity
     * share one IntroVM instance.
     */
    override val viewModel: IntroVM by activityViewModels()

    override fun setupViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentIntroBinding = FragmentIntroBinding.inflate(inflater, container, false)

    override fun init(savedInstanceState: Bundle?) {
        binding.run {
            // ConfigAds
            viewNativeAd.gone()
            // The layout config is applied even though the ad view was just hidden, so the view is
            // already set up if other code makes it visible.
            viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeIntroConfig)

            ivOnboardingHeader.setImageResource(R.drawable.bg_onboarding_b)
            tvHeader.text = getString(R.string.onboarding_header_b)
            tvBody.text = getString(R.string.onboarding_body_b)
            ivDot.setImageResource(R.drawable.ic_indicator_4_2)
            setTextButton(getString(R.string.next))
            // Only an experiment value of exactly 0 hides the swipe hint; any other value, such as
            // 1 or 2, shows it.
            llSwipeToNext.visibility = if (ExperimentKonfig.abNativeFullScreen == 0) View.GONE else View.VISIBLE
            tvNext.safeClickListener {
                // A visible progress bar makes the tap a no-op; the cast to IntroActivity throws
                // ClassCastException if the fragment is hosted by any other activity.
                if (progressBar.visibility != View.VISIBLE) {
                    (activity as IntroActivity).onNextClick()
                }
            }
            tvNextBottom.safeClickListener {
                if (progressBarBottom.visibility != View.VISIBLE) {
                    (activity as IntroActivity).onNextClick()
                }
            }
        }
    }

    private fun setTextButton(textButtonNext: String) {
        binding.run {
            // With the flag on, the button gets a filled background; otherwise it stays plain text
            // with a right chevron, 20sp size and green color.
            if (ExperimentKonfig.isShowButtonNextTop) {
                tvNext.text = textButtonNext
                tvNext.setBackgroundResource(R.drawable.bg_btn_next)
            } else {
                tvNext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right, 0)
                tvNext.text = textButtonNext
                tvNext.textSize = 20f
                tvNext.setTextColor(requireActivity().getColor(R.color.american_green))
            }
        }
    }
}
