// Stand-in for the maker's billing SDK: there is no store. Products and prices come from
// billing_catalog.json (stubs/resources); buying answers unpaid, and only a test's own
// recordPurchase(...) records a purchase.
package fxc.dev.fox_billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import fxc.dev.common.Fox
import fxc.dev.common.PremiumManager
import fxc.dev.fox_billing.listener.BillingClientListener
import fxc.dev.fox_billing.listener.SubscriptionServiceListener
import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.IAPProductType
import fxc.dev.fox_billing.model.PurchaseInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

interface BillingConfig

val Fox.billing: BillingManager
    @JvmName("billingOf") get() = BillingManager

fun Fox.getBilling(): BillingManager = BillingManager

object BillingManager {
    private val clientListeners = linkedSetOf<BillingClientListener>()
    private val subscriptionListeners = linkedSetOf<SubscriptionServiceListener>()
    private val products = MutableStateFlow<List<IAPProduct>>(emptyList())
    private val purchases = MutableStateFlow<List<PurchaseInfo>>(emptyList())
    val iapProductsFlow: StateFlow<List<IAPProduct>> = products.asStateFlow()
    val purchasesFlow: StateFlow<List<PurchaseInfo>> = purchases.asStateFlow()
    var isConnected = false
        private set
    val pricedProducts: List<IAPProduct> get() = products.value.filter { it.productDetails != null }

    internal fun reset() {
        clientListeners.clear()
        subscriptionListeners.clear()
        products.value = emptyList()
        purchases.value = emptyList()
        isConnected = false
    }

    /** Prices the products found in the catalog (as ProductDetails) and tells the listeners. */
    fun configure(products: List<IAPProduct>, config: BillingConfig) {
        val catalog = JSONObject(javaClass.getResource("/billing_catalog.json")!!.readText())
        val details = ProductDetails::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
        this.products.value = products.map { product ->
            val json = catalog.optJSONObject(product.productId) ?: return@map product
            json.put("productId", product.productId).put("type", if (product.type == IAPProductType.InApp) "inapp" else "subs")
            product.copy(productDetails = details.newInstance(json.toString()))
        }
        isConnected = true
        clientListeners.toList().forEach {
            it.onConnected(true, BillingClient.BillingResponseCode.OK)
            it.onQueryProductDetailComplete(pricedProducts)
        }
    }

    fun buyBasePlan(activity: Activity, product: IAPProduct) {
        clientListeners.toList().forEach { it.onLaunchPurchaseComplete(false) }
    }

    /** Test hook: records a purchase of a configured product, as the store would report it. */
    fun recordPurchase(productId: String) {
        val purchase = PurchaseInfo(productId, products.value.first { it.productId == productId }.type)
        PremiumManager.refresh(purchases.value + purchase)
        purchases.value += purchase
        subscriptionListeners.toList().forEach { it.onSubscriptionPurchased(purchase) }
    }

    fun addBillingClientListener(listener: BillingClientListener) {
        clientListeners += listener
    }

    fun removeBillingClientListener(listener: BillingClientListener) {
        clientListeners -= listener
    }

    fun addSubscriptionListener(listener: SubscriptionServiceListener) {
        subscriptionListeners += listener
    }

    fun removeSubscriptionListener(listener: SubscriptionServiceListener) {
        subscriptionListeners -= listener
    }
}
