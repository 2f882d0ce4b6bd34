/*
 * Shows the opening screen, whose start button opens language selection and then finishes this
 * activity. The view model declared alongside it holds no state; it is there because the base
 * activity takes a view model type parameter.
 */
package com.pelreno.lemuroid.app.mobile.feature.started

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.viewModels
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.language.LanguageActivity
import com.pelreno.lemuroid.databinding.ActivityStartedBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class StartedActivity : Hilt_StartedActivity<ActivityStartedBinding, StartedVM>() {
    override val viewModel: StartedVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityStartedBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        binding.btnStart.safeClickListener {
            startActivity(Intent(this, LanguageActivity::class.java))
            // Finishing after starting the next screen drops this one from the back stack, so
            // pressing back in language selection does not return here.
            finish()
        }
    }
}

@HiltViewModel
class StartedVM @Inject constructor() : BaseViewModel()
