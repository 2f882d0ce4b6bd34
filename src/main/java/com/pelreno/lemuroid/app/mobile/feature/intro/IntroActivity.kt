/*
 * Sets up the intro pager with IntroAdapter. The public onNextClick moves the pager forward and,
 * after the last page, leaves for either the main screen or the notification screen.
 */
package com.pelreno.lemuroid.app.mobile.feature.intro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.feature.intro.adapter.IntroAdapter
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.mobile.feature.notification.NotificationActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.databinding.ActivityIntroBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class IntroActivity : Hilt_IntroActivity<ActivityIntroBinding, IntroVM>() {
    override val viewModel: IntroVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityIntroBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        binding.viewPager.adapter = IntroAdapter(this)
    }

    /** Moves to the next page; after the last one, asks for notifications if needed, else main. */
    fun onNextClick() {
        val pager = binding.viewPager
        // With n pages, indices 0 to n-2 advance and index n-1 leaves. The adapter must already be
        // set by init, or the !! throws.
        if (pager.currentItem < pager.adapter!!.itemCount - 1) {
            pager.currentItem++
            return
        }
        if (AppUtils.isNotificationsPermissionGranted(this)) {
            // NEW_TASK together with CLEAR_TASK makes main the only activity in a fresh task, so
            // Back cannot return to the intro.
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        } else {
            startActivity(Intent(this, NotificationActivity::class.java))
        }
        finish()
    }
}
