// Stand-in for the maker's billing SDK listeners.
package fxc.dev.fox_billing.listener

import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.PurchaseInfo

interface BillingClientListener {
    fun onConnected(isConnected: Boolean, responseCode: Int)
    fun onQueryProductDetailComplete(products: List<IAPProduct>)
    fun onLaunchPurchaseComplete(isSuccess: Boolean)
}

interface SubscriptionServiceListener {
    fun onSubscriptionPurchased(purchaseInfo: PurchaseInfo)
    fun onSubscriptionRestored(purchaseInfo: PurchaseInfo)
    fun onSubscriptionPurchasePending(purchaseInfo: PurchaseInfo)
}
