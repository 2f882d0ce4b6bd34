/*
 * Shows a paywall that lists billing products, lets the user pick one and starts a purchase for
 * it, then hands RESULT_OK or RESULT_CANCELED back to the caller. In bindVM, remote config flags
 * and string resources decide which product IDs to offer. The billing manager's product flow is
 * filtered to those IDs and combined with selectedIndexS, so each emission pairs every product
 * with whether it is selected. That combined list feeds the adapter, the selectedProduct field
 * used by Continue and the free-trial texts. A second collector closes the screen when a purchase
 * arrives, and every exit path goes through finishActivityResult.
 */
package com.pelreno.lemuroid.app.mobile.feature.subscription

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.base.BaseActivity
import com.pelreno.lemuroid.app.mobile.extensions.invisible
import com.pelreno.lemuroid.app.mobile.extensions.openWebPage
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import com.pelreno.lemuroid.app.mobile.extensions.visible
import com.pelreno.lemuroid.app.utils.PrefManager
import com.pelreno.lemuroid.app.utils.remote_config.AppKonfig
import com.pelreno.lemuroid.app.utils.remote_config.ExperimentKonfig
import com.pelreno.lemuroid.databinding.ActivitySubscriptionBinding
import dagger.hilt.android.AndroidEntryPoint
import fxc.dev.common.Fox
import fxc.dev.common.premium
import fxc.dev.fox_ads.ads
import fxc.dev.fox_billing.billing
import fxc.dev.fox_billing.extensions.biggestPrice
import fxc.dev.fox_billing.extensions.biggestSubscriptionOfferDetailsToken
import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.IAPProductPeriods
import fxc.dev.fox_billing.model.periods
import fxc.dev.common.timeAccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseActivity::class)
class SubscriptionActivity : Hilt_SubscriptionActivity<ActivitySubscriptionBinding, SubscriptionVM>() {
    override val viewModel: SubscriptionVM by viewModels()

    /**
     * Row taps report only an index; emitting it into selectedIndexS re-runs the combine in
     * bindVM, which marks that row and updates selectedProduct.
     */
    private val productAdapter by lazy(LazyThreadSafetyMode.NONE) {
        IAPProductAdapter(this@SubscriptionActivity) { _: IAPProduct, index: Int ->
            selectedIndexS.tryEmit(index)
        }
    }

    private val informationAdapter by lazy { IAPInformationAdapter(this) }

    /**
     * Indexes the filtered product list, not listProduct; starting at 0 preselects the first shown
     * product. An index outside the list selects nothing, leaving selectedProduct null.
     */
    private val selectedIndexS = MutableStateFlow(0)

    private val billingManager by lazy { Fox.billing }

    /**
     * Read from the launching intent and defaults to false when the extra is absent; finish uses
     * it to pick the exit animation direction.
     */
    private val onSlideNext by lazy {
        intent.getBooleanExtra("slide_extra", false)
    }

    override fun init(savedInstanceState: Bundle?) {
        // When ExperimentKonfig.isShowDialogSaleOff is set, the screen closes at once with a
        // canceled result. Otherwise it closes inside the showInterstitialAds callback, so closing
        // waits for that call to invoke it.
        onBackPressedDispatcher.addCallback {
            if (ExperimentKonfig.isShowDialogSaleOff) {
                finishActivityResult(false)
                return@addCallback
            }
            showInterstitialAds {
                finishActivityResult(false)
            }
        }
        // initView attaches the adapters before bindVM starts the collectors that submit lists to
        // them.
        initView()
        initListener()
        bindVM()
    }

    private fun initView() {
        binding.apply {
            rvProduct.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = productAdapter
            }

            vpInfo.apply {
                adapter = informationAdapter.apply {
                    submitList(
                        listOf(
                            IAPInformation(getString(R.string.iap_info_1)),
                            IAPInformation(getString(R.string.iap_info_2)),
                            IAPInformation(getString(R.string.iap_info_3)),
                            IAPInformation(getString(R.string.iap_info_4)),
                        )
                    )
                }
                // The indicator is attached after the adapter is set, so it is bound to the four
                // information pages.
                diInformation.attachTo(vpInfo)
            }
            // The underline spans cover each link label from index 0 to its full length.
            val privacy = SpannableString(getString(R.string.privacy_policy))
            privacy.setSpan(UnderlineSpan(), 0, privacy.length, 0)
            val termOfUse = SpannableString(getString(R.string.term_of_use))
            termOfUse.setSpan(UnderlineSpan(), 0, termOfUse.length, 0)
            tvPrivacyPolicy.text = privacy
            tvTermOfUse.text = termOfUse
        }
    }

    private fun initListener() {
        binding.apply {
            // selectedProduct stays null until the combined flow has emitted with a matching
            // index, so taps before products load do nothing.
            tvContinue.safeClickListener {
                selectedProduct?.let {
                    billingManager.buyBasePlan(this@SubscriptionActivity, it)
                }
            }

            // Routing close through the back dispatcher applies the callback registered in init,
            // including the interstitial step.
            ivClose.safeClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            tvPrivacyPolicy.safeClickListener {
                this@SubscriptionActivity.openWebPage(getString(R.string.privacy_policy_url)) {}
            }

            tvTermOfUse.safeClickListener {
                this@SubscriptionActivity.openWebPage(getString(R.string.term_of_use_url)) {}
            }

            // Returning true consumes the long press, so it does not also count as a click.
            ivPremiumAccess.setOnLongClickListener {
                showDialogInputBackDoorCode()
                return@setOnLongClickListener true
            }
        }
    }


    /**
     * Only the collector in bindVM writes this; the Continue handler reads it.
     */
    private var selectedProduct: IAPProduct? = null
    private fun bindVM() {
        // Creates the view model together with the screen
        viewModel
        // The year, year-trial and mini package IDs use remote values when non-empty and fall back
        // to string resources otherwise.
        val weekProductId = getString(R.string.billing_sub_weekly)
        val monthProductId = getString(R.string.billing_sub_month)
        val yearProductId = ExperimentKonfig.yearProductId.takeIf { it.isNotEmpty() }
            ?: getString(R.string.billing_sub_year)

        val yearTrialProductId = ExperimentKonfig.yearTrialProductId.takeIf { it.isNotEmpty() }
            ?: getString(R.string.billing_sub_year_trial)
        val miniPackageId = ExperimentKonfig.miniPackageId.takeIf { it.isNotEmpty() }
            ?: getString(R.string.billing_inapp_mini_package)

        // With the mini package flag, the mini package is offered only to users who are not
        // ad-free, and month is never offered. Without the flag, month depends on
        // AppKonfig.isShowMonth. Example: flag on, user not ad-free, week and year shown without
        // trial gives [mini, week, year].
        val listProduct = mutableListOf<String>()

        if (ExperimentKonfig.isShowMiniPackage) {
            if (!Fox.premium.isAdFree()) {
                listProduct.add(miniPackageId)
            }
        } else {
            if (AppKonfig.isShowMonth) {
                listProduct.add(monthProductId)
            }
        }
        if (AppKonfig.isShowWeek) {
            listProduct.add(weekProductId)
        }
        if (AppKonfig.isShowYear) {
            listProduct.add(
                if (ExperimentKonfig.isShowYearFreeTrial) {
                    yearTrialProductId
                } else {
                    yearProductId
                }
            )
        }

        // The filter below keeps the billing flow's order, not this list's order, so row positions
        // follow the billing manager's list.
        val productId = listProduct.toList()
        val listProductFlows =
            billingManager.iapProductsFlow.map {
                it.filter { product ->
                    product.productDetails != null && productId.contains(product.productId)
                }.apply {
                    // With the mini package flag, every product emission selects the last filtered
                    // product and replaces any earlier tap. Example: three products give index 2.
                    // An empty list gives -1, which selects nothing.
                    if (ExperimentKonfig.isShowMiniPackage) {
                        selectedIndexS.tryEmit(this.size - 1)
                    }
                }
            }
        // Emits whenever either the product list or the index changes. Example: three products and
        // index 1 give [(p0,false),(p1,true),(p2,false)].
        val combineDataFlow =
            combine(listProductFlows, selectedIndexS) { list, index ->
                list.mapIndexed { i, iapProduct ->
                    (iapProduct to (i == index))
                }
            }
        // Collection stops while the screen is below STARTED and restarts with the latest combined
        // value when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                combineDataFlow.collect { list ->
                    selectedProduct = list.find {
                        it.second
                    }?.first

                    // Hidden whenever nothing is selected, because the null check fails.
                    if (selectedProduct?.hasFreeTrial == true) {
                        binding.llNoPayment.visible()
                    } else {
                        binding.llNoPayment.invisible()
                    }

                    selectedProduct?.let { product ->
                        binding.tvFreeDesc.isVisible = product.freeTrialDays > 0
                        // The trial text is filled from the trial days, the biggest price of the
                        // biggest offer, and a period word from getTimePeriodPage.
                        val priceDetails = product.productDetails?.biggestSubscriptionOfferDetailsToken()?.biggestPrice()
                        val formattedPrice = "%s".format(priceDetails?.formattedPrice)

                        binding.tvFreeDesc.text = getString(
                            R.string.text_free_trial_desc, product.freeTrialDays.toString(),
                            formattedPrice, getTimePeriodPage(product)
                        )
                    }

                    // Pair.copy gives the adapter new pair instances on every emission rather than
                    // the ones just built.
                    productAdapter.submitList(list.map { it.copy() })
                    // The spinner and loading text stay visible whenever the filtered list is
                    // empty, including when no offered ID matches a loaded product.
                    binding.progressBar.isVisible = list.isEmpty()
                    binding.tvLoading.isVisible = list.isEmpty()
                }
            }
        }

        // map { } discards the purchases themselves, so any non-empty emission closes the screen.
        // The result is OK only if isFeatureUnlocked is true at that moment.
        val purchaseFlows = billingManager.purchasesFlow.filter { it.isNotEmpty() }.map { }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                purchaseFlows.collect {
                    finishActivityResult(Fox.premium.isFeatureUnlocked())
                }
            }
        }
    }

    /**
     * The numeric input is compared against several fixed values, each changing a preference, an
     * unlock state or showing diagnostics. Any other value only closes the dialog.
     */
    private fun showDialogInputBackDoorCode() {
        val alertDialogBuilder = AlertDialog.Builder(this).apply {
            setTitle("Input backdoor code:")
            val input = EditText(this@SubscriptionActivity)
            input.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            setView(input)
            setPositiveButton("OK") { _, _ ->
                val backdoorCode = input.text.toString()
                if (backdoorCode == "132778") {
                    Fox.premium.updateUnlockByCodeState(true)
                    finishActivityResult(true)
                }

                if (backdoorCode == "987698") {
                    PrefManager.canEditTime = true
                    finishActivityResult(false)
                }

                if (backdoorCode == "787878") {
                    PrefManager.debugToast2F = true
                    showDialog2FStatus()
                }

                if (backdoorCode == "989898") {
                    this@SubscriptionActivity.showShortToast(PrefManager.attributionNetwork)
                }

                if (backdoorCode == "199119") {
                    Fox.timeAccess.unlockByCode(true)
                    this@SubscriptionActivity.showShortToast("Đã đổi thành công")
                }
            }
            setNegativeButton("Cancel") { dialog, _ ->
                dialog.cancel()
            }
        }
        alertDialogBuilder.show()
    }

    /**
     * RESULT_OK is set only when the caller passes true; every other exit reports RESULT_CANCELED.
     */
    private fun finishActivityResult(isBillingSuccess: Boolean) {
        setResult(if (isBillingSuccess) RESULT_OK else RESULT_CANCELED)
        finish()
    }


    /**
     * Calling overridePendingTransition after super.finish applies the chosen animation to this
     * closing transition.
     */
    override fun finish() {
        super.finish()
        if (onSlideNext) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Any period other than weekly, monthly or yearly yields an empty string, leaving that slot
     * blank in the trial description.
     */
    private fun getTimePeriodPage(product: IAPProduct): String {
        val periods = product.periods()
        return when (periods) {
            IAPProductPeriods.Weekly -> {
                getString(R.string.week)
            }

            IAPProductPeriods.Monthly -> {
                getString(R.string.month)
            }

            IAPProductPeriods.Yearly -> {
                getString(R.string.year)
            }

            else -> ""
        }
    }

    override fun setupViewBinding(inflater: LayoutInflater): ActivitySubscriptionBinding {
        return ActivitySubscriptionBinding.inflate(inflater)
    }

    /**
     * Lists each native preload key with its status; an empty map shows a toast instead, and trim
     * drops the trailing newline.
     */
    private fun showDialog2FStatus() {
        val adLoadStatusMap = Fox.ads.singleNativePreloadAdUtils.allAdLoadStatus
        if (adLoadStatusMap.isEmpty()) {
            Toast.makeText(this, "No native ad status found.", Toast.LENGTH_SHORT).show()
            return
        }

        val sb = StringBuilder()
        sb.append("Native Ads Load Status:\n\n")
        for ((key, value) in adLoadStatusMap) {
            sb.append("$key → $value\n")
        }

        AlertDialog.Builder(this)
            .setTitle("2F Native Status")
            .setMessage(sb.toString().trim())
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
