/*
 * Supplies the fragments for the intro ViewPager2. The page list is fixed once, when the adapter
 * is built, from the ad-free flag and the full-screen native experiment. createFragment then maps
 * each position through that list to a fragment. With ads on and an experiment value other than 0,
 * a fourth full-screen ad page sits between the second and last pages.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelreno.lemuroid.app.mobile.base.BaseFragment
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroPage
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroVM
import com.pelreno.lemuroid.app.mobile.feature.intro.fragment.FullNativeFragment
import com.pelreno.lemuroid.app.mobile.feature.intro.fragment.IntroFragment
import com.pelreno.lemuroid.app.mobile.feature.intro.fragment.IntroSecondFragment
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig

class IntroAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

    private val pages = if (AppUtils.isAdFree || ExperimentKonfig.abNativeFullScreen == 0) {
        listOf(IntroPage.PAGE_1, IntroPage.PAGE_2, IntroPage.PAGE_3)
    } else {
        listOf(IntroPage.PAGE_1, IntroPage.PAGE_2, IntroPage.EXTRA_PAGE, IntroPage.PAGE_3)
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    override fun createFragment(position: Int): BaseFragment<out ViewBinding, IntroVM> {
        return when (pages[position]) {
            IntroPage.PAGE_1 -> IntroFragment.newInstance(0)
            IntroPage.PAGE_2 -> IntroSecondFragment()
            // IntroFragment gets 2 for the last page even when that page sits at adapter position
            // 3, because the argument selects its layout, not its slot.
            IntroPage.PAGE_3 -> IntroFragment.newInstance(2)
            IntroPage.EXTRA_PAGE -> FullNativeFragment()
        }
    }
}
