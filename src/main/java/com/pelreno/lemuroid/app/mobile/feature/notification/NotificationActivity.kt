/*
 * Asks the user for the POST_NOTIFICATIONS permission, then sends them on to MainActivity.
 * Granting the permission swaps the allow and later buttons for a continue button, while refusing
 * it opens a reminder dialog that can open the app's details settings screen. onResume checks the
 * permission again each time, so a grant made in settings also reveals continue when the user
 * comes back. Both dialogs are built on first use and kept in fields for reuse. A collected
 * ad-free state hides the native ad, and the back press behaves differently for premium and other
 * users.
 */
package com.pelreno.lemuroid.app.mobile.feature.notification

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.gone
import com.pelreno.lemuroid.app.mobile.extensions.killApp
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.mobile.feature.main.MainActivity
import com.pelreno.lemuroid.app.utils.AppUtils
import com.pelreno.lemuroid.app.utils.NativeAdConfig
import com.pelreno.lemuroid.app.utils.dialog.ConfirmDialog
import com.pelreno.lemuroid.app.utils.dialog.ExitAppDialog
import com.pelreno.lemuroid.common.displayDetailsSettingsScreen
import com.pelreno.lemuroid.databinding.ActivityNotificationBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class NotificationActivity : Hilt_NotificationActivity<ActivityNotificationBinding, NotificationVM>() {
    override val viewModel: NotificationVM by viewModels()
    /**
     * Stays null until the first denial; after that the same instance is shown again.
     */
    private var confirmDialog: ConfirmDialog? = null
    private var exitAppDialog: ExitAppDialog? = null
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { granted ->
            lifecycleScope.launch {
                if (granted) {
                    displayButtonContinue()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }

    override fun onResume() {
        super.onResume()
        // The ad is reloaded on every resume, including a return from the settings screen.
        loadSingleNative(binding.viewNativeAd)
        // This covers a permission granted outside this screen, such as in system settings;
        // calling displayButtonContinue more than once is harmless because it only sets
        // visibility.
        if (AppUtils.isNotificationsPermissionGranted(this)) {
            displayButtonContinue()
        }
    }

    override fun init(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        // Edge-to-edge drawing puts content behind the system bars, so the root is padded by their
        // insets; returning insets unconsumed lets child views see them too.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Config Ad
        binding.viewNativeAd.setNativeAdLayout(NativeAdConfig.nativeNotiConfig)

        // Allow Noti btn
        binding.btnAllowNoti.safeClickListener {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        binding.tvContinue.safeClickListener {
            gotoMain()
        }

        binding.tvMaybeLater.safeClickListener {
            gotoMain()
        }
        // Premium users get a reusable exit dialog whose exit action kills the app, while everyone
        // else simply finishes this activity.
        onBackPressedDispatcher.addCallback {
            if (AppUtils.isPremium) {
                if (exitAppDialog == null) {
                    exitAppDialog =
                        ExitAppDialog(this@NotificationActivity).apply {
                            setOnClickExitListener {
                                this@NotificationActivity.killApp()
                            }
                        }
                }
                exitAppDialog?.safeShow()
            } else {
                finish()
            }
        }

        // Collect State
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, and it restarts on each
            // start; a false value never makes a hidden ad visible again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.adFreeState.collect { isAdFree ->
                    if (isAdFree) {
                        binding.viewNativeAd.gone()
                    }
                }
            }
        }
    }

    /**
     * Swaps the allow and later buttons for continue; this is called both from the permission
     * result and from onResume.
     */
    fun displayButtonContinue() {
        binding.btnAllowNoti.gone()
        binding.tvMaybeLater.gone()
        binding.tvContinue.visible()
    }

    private fun gotoMain() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this activity and anything under it, so
        // pressing back in MainActivity does not come back here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    fun showPermissionDeniedDialog() {
        // Built lazily once; its positive action opens the app's details settings, and onResume
        // then picks up any grant made there.
        if (confirmDialog == null) {
            confirmDialog =
                ConfirmDialog(
                    this,
                    getString(R.string.permission_remind_title),
                    getString(R.string.you_have_denied_the_notification_permission),
                    getString(R.string.settings),
                    getString(R.string.cancel),
                ).apply {
                    setOnClickExitListener {
                        this@NotificationActivity.displayDetailsSettingsScreen()
                    }
                }
        }
        confirmDialog?.show()
    }

    override fun setupViewBinding(inflater: LayoutInflater) = ActivityNotificationBinding.inflate(inflater)
}
