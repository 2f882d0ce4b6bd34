/*
 * Lets the user pick the app language from a fixed list, then stores the tag in PrefManager and
 * applies it app-wide through AppCompatDelegate. Unless it was opened from settings, it continues
 * the first-run flow to TimeZoneActivity or IntroActivity, chosen by
 * ExperimentKonfig.isShowSetupScreen.
 */
package com.pelreno.lemuroid.app.mobile.feature.language

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.RadioButton
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.feature.intro.IntroActivity
import com.pelreno.lemuroid.app.mobile.feature.time_zone.TimeZoneActivity
import com.pelreno.lemuroid.app.utils.AppConstants
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.ActivityLanguageBinding
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** Language tags and their own names; a radio button's id is its index here plus one. */
private val languages = listOf(
    "en" to "English", "es" to "Español", "fr" to "Français",
    "de" to "Deutsch", "pt" to "Português", "vi" to "Tiếng Việt",
)

@AndroidEntryPoint(BaseActivity::class)
class LanguageActivity : Hilt_LanguageActivity<ActivityLanguageBinding, LanguageVM>() {
    override val viewModel: LanguageVM by viewModels()

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityLanguageBinding.inflate(inflater)

    override fun init(savedInstanceState: Bundle?) {
        languages.forEachIndexed { index, (code, name) ->
            val button = RadioButton(this).apply {
                // Ids start at 1 because RadioGroup reports -1 when nothing is checked, which
                // keeps index 0 distinct from no selection.
                id = index + 1
                text = name
            }
            binding.rgLanguage.addView(button)
            // Checked after addView so that the RadioGroup tracks it and keeps a single selection.
            // An unknown stored tag leaves every button unchecked.
            button.isChecked = code == PrefManager.languageCode
        }

        binding.btnDone.safeClickListener {
            // With nothing picked the app keeps its current language.
            languages.getOrNull(binding.rgLanguage.checkedRadioButtonId - 1)?.let { (code) ->
                PrefManager.languageCode = code
                // For example, checked id 3 gives index 2, "fr", which is saved and then applied;
                // applying locales may recreate running activities.
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
            }
            // When opened from settings, the screen only finishes and returns to its caller.
            if (!intent.getBooleanExtra(AppConstants.IS_FROM_SETTING, false)) {
                val next = if (ExperimentKonfig.isShowSetupScreen) TimeZoneActivity::class.java else IntroActivity::class.java
                startActivity(Intent(this, next))
            }
            finish()
        }
    }
}

/**
 * Carries only BaseViewModel state.
 */
@HiltViewModel
class LanguageVM @Inject constructor() : BaseViewModel()
