/*
 * Shows a holiday sale screen that offers one subscription at an apparent discount, with a made-up
 * "original" price and a 24-hour countdown that restarts itself. onCreate picks a layout from the
 * HolidayType extra, initView finds the shared views by id, and initListener wires the clicks,
 * subscribes to billing and starts the timer. Billing callbacks push into two state flows, which
 * are observed as LiveData tied to this activity's lifecycle. The matching product fills
 * selectedProduct, and the purchase click needs it. A purchase or restore shows a success dialog
 * once, and onDestroy stops the timer and unregisters the listeners.
 */
package com.pelreno.lemuroid.app.mobile.feature.saleoff

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.asLiveData
import androidx.viewbinding.ViewBinding
import com.android.billingclient.api.ProductDetails
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.databinding.SaleOffBlackFridayBinding
import com.pelreno.lemuroid.databinding.SaleOffChrismartBinding
import com.pelreno.lemuroid.databinding.SaleOffHalloweenBinding
import com.pelreno.lemuroid.databinding.SaleOffNewYearBinding
import fxc.dev.common.Fox
import fxc.dev.fox_billing.extensions.biggestPrice
import fxc.dev.fox_billing.extensions.biggestSubscriptionOfferDetailsToken
import fxc.dev.fox_billing.getBilling
import fxc.dev.fox_billing.listener.BillingClientListener
import fxc.dev.fox_billing.listener.SubscriptionServiceListener
import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.PurchaseInfo
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

class SaleOffHolidayActivity : AppCompatActivity(), BillingClientListener,SubscriptionServiceListener {
    private var countDownTimer: CountDownTimer? = null
    private lateinit var tvCloseDialog: TextView
    private lateinit var dialogSaleOff: View
    private lateinit var tvRealPrice: TextView
    private lateinit var tvFake: TextView
    lateinit var tvHour: TextView
    lateinit var tvMinus: TextView
    lateinit var tvSecond: TextView
    private val billingManager by lazy {
        Fox.getBilling()
    }
    /**
     * Both flows start from the billing manager's current values, so the observers get the present
     * state at once rather than only after the next callback.
     */
    private val isBillingClientConnectedFlow = MutableStateFlow(billingManager.isConnected)
    private val pricedProductsFlow = MutableStateFlow(billingManager.pricedProducts)
    /**
     * Stays null until the priced product list contains the sale-off product id, and is reset to
     * null if a later list lacks it.
     */
    private var selectedProduct: IAPProduct? = null
    private val viewModel: SaleOffHolidayVM by viewModels()

    companion object {
        const val HOLIDAY_TYPE = "holiday_type"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to NEW_YEAR when the extra is missing or is not a HolidayType.
        val type = intent.getSerializableExtra(HOLIDAY_TYPE) as? HolidayType ?: HolidayType.NEW_YEAR
        enableEdgeToEdge()
        // Every layout here must contain each id that initView looks up, because the views are
        // found by id instead of through typed binding fields; otherwise findViewById returns null
        // and assigning it to a non-null lateinit field throws.
        val binding: ViewBinding = when (type) {
            HolidayType.NEW_YEAR -> {
                SaleOffNewYearBinding.inflate(layoutInflater)
            }

            HolidayType.CHRISTMAS -> {
                SaleOffChrismartBinding.inflate(layoutInflater)
            }

            HolidayType.HALLOWEEN -> {
                SaleOffHalloweenBinding.inflate(layoutInflater)
            }

            else -> {
                SaleOffBlackFridayBinding.inflate(layoutInflater)
            }
        }
        setContentView(binding.root)
        // Edge-to-edge draws behind the system bars, so the root is padded by their insets to keep
        // the content visible.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initView(binding)
        // Registered with enabled set to false, so this callback does not intercept back presses
        // unless it is enabled later.
        onBackPressedDispatcher.addCallback(this, false) {
            // do nothing
        }
    }

    private fun initView(binding: ViewBinding) {
        tvCloseDialog = binding.root.findViewById(R.id.tvCloseDialog)
        dialogSaleOff = binding.root.findViewById(R.id.cvDialogSaleOff)
        tvRealPrice = binding.root.findViewById(R.id.tvRealPrice)
        tvFake = binding.root.findViewById(R.id.tvFake)
        tvHour = binding.root.findViewById(R.id.tvHour)
        tvMinus = binding.root.findViewById(R.id.tvMinus)
        tvSecond = binding.root.findViewById(R.id.tvSecond)
        initListener()
    }

    /**
     * Cancelling the timer stops its restart loop from updating views after destruction, and
     * removing the listeners undoes the registrations made in listenBillingManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        billingManager.removeBillingClientListener(this)
        billingManager.removeSubscriptionListener(this)
    }

    private fun initListener() {
        tvCloseDialog.safeClickListener {
            finish()
        }
        dialogSaleOff.safeClickListener {
            if (selectedProduct != null) {
                // The non-null assertion relies on the check just above; selectedProduct is only
                // reassigned by the main-thread observer.
                billingManager.buyBasePlan(this, selectedProduct!!)
            } else {
                Toast.makeText(this, getString(R.string.no_product_selected), Toast.LENGTH_SHORT).show()
            }
        }
        listenBillingManager()
        // Must run after initView, because onTick writes to the time views initialized there.
        startCountdown()

    }

    override fun onConnected(isConnected: Boolean, responseCode: Int) {
        // tryEmit on a MutableStateFlow never fails, and repeated equal values are not
        // re-delivered to observers.
        isBillingClientConnectedFlow.tryEmit(isConnected)
    }

    override fun onQueryProductDetailComplete(products: List<IAPProduct>) {
        pricedProductsFlow.tryEmit(products)
    }

    override fun onLaunchPurchaseComplete(isSuccess: Boolean) {
        if (!isSuccess) {
            Toast.makeText(this, getString(R.string.fail), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo) {
        showUpgradeSuccessfullyDialog()
    }

    override fun onSubscriptionRestored(purchaseInfo: PurchaseInfo) {
        showUpgradeSuccessfullyDialog()
    }

    override fun onSubscriptionPurchasePending(purchaseInfo: PurchaseInfo) {
      // pending purchases need no handling here
    }

    private fun listenBillingManager() {
        val selectedProductId = getString(R.string.billing_sub_sale_off)
        billingManager.addBillingClientListener(this)
        billingManager.addSubscriptionListener(this)

        // Picks the product whose id matches the sale-off id from resources; if no product
        // matches, the map yields null, which clears selectedProduct.
        pricedProductsFlow.map { products ->
            products.find { it.productId == selectedProductId }
        }.asLiveData().observe(this) { product ->
            selectedProduct = product
            product?.productDetails?.biggestSubscriptionOfferDetailsToken()?.let { offerToken ->
                offerToken.biggestPrice()?.let { detailPrice ->
                    var realPrice = ""
                    // If the currency code is not recognised, getRealPrice throws, realPrice stays
                    // empty and the struck-through text shows the template without a price.
                    try {
                        realPrice =
                            getRealPrice(detailPrice.priceCurrencyCode, detailPrice.priceAmountMicros.toDouble())

                    } catch(ignored: Exception) {}
                    val pricePage = timePeriodPage(detailPrice,this)
                    // tvRealPrice shows the store's actual formatted price, while tvFake shows the
                    // computed pre-discount price, both followed by the billing period word.
                    tvRealPrice.text = getString(R.string.only) + " " + getString(R.string.product_desc_bold, detailPrice.formattedPrice, "") + pricePage
                    tvFake.text = getString(R.string.product_desc_bold, realPrice, pricePage)
                }
            }
        }
        // The initial false value also triggers this toast, so it can appear when the screen opens
        // before billing connects.
        isBillingClientConnectedFlow.asLiveData().observe(this) { isConnected ->
            if (!isConnected) {
                Toast.makeText(this, getString(R.string.waiting_for_billing_connection), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Inflates the real price back to a pre-discount figure. Example: 7,490,000 micros with
     * discount 25 gives 7,490,000 × 100 / 75 ≈ 9,986,667 micros, which is 9.99 once divided by one
     * million and formatted with two decimals.
     */
    private fun getRealPrice(currencyCode: String, priceAmountMicros: Double, discount: Int = 25): String {
        val format: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())

        format.currency = Currency.getInstance(currencyCode)
        // The number of decimals follows the currency, for example 0 for JPY and 2 for USD.
        val fractionDigits = Currency.getInstance(currencyCode).defaultFractionDigits
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits

        val originalPrice = priceAmountMicros * 100 / (100 - discount)

        return format.format(originalPrice / 1000000)
    }

    fun startCountdown() {
        countDownTimer?.cancel()
        // 24 × 60 × 60 × 1000 = 86,400,000 ms with one-second ticks; onFinish starts a new run, so
        // the countdown repeats for as long as the activity lives.
        countDownTimer = object : CountDownTimer(24 * 60 * 60 * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Example: 3,725,400 ms gives 3725 s, shown as 1 hour, 2 minutes and 5 seconds;
                // the values are not zero-padded.
                val timeRemaining = (millisUntilFinished / 1000).toInt()
                val hours = timeRemaining / 3600
                val minutes = (timeRemaining % 3600) / 60
                val seconds = timeRemaining % 60

                tvHour.text = hours.toString()
                tvMinus.text = minutes.toString()
                tvSecond.text = seconds.toString()
            }

            override fun onFinish() {
                startCountdown()
            }
        }.start()
    }

    private fun showUpgradeSuccessfullyDialog() {
        // The flag is kept in the view model, so it survives configuration changes and stops a
        // second dialog when both the purchase and the restore callbacks fire.
        if (!viewModel.isShowedDialog) {
            viewModel.isShowedDialog = true
            MaterialAlertDialogBuilder(this).apply {
                setTitle(resources.getString(R.string.congratulations))
                setMessage(resources.getString(R.string.upgrade_premium_successfully_message))
                setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                    finish()
                }
            }.show()
        }
    }

    /**
     * Maps ISO 8601 billing periods to a lowercased unit word; other periods such as P3M, or a
     * null phase, give an empty suffix.
     */
    private fun timePeriodPage(pricingPhase: ProductDetails.PricingPhase?, context: Context): String {
        return when (pricingPhase?.billingPeriod) {
            "P1Y" -> context.getString(R.string.year)
            "P1M" -> context.getString(R.string.month)
            "P1W" -> context.getString(R.string.week)
            else -> {
                ""
            }
        }.lowercase()
    }
}
