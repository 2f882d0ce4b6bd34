// Stand-in for the maker's billing SDK models: a configured product, priced by its ProductDetails.
package fxc.dev.fox_billing.model

import com.android.billingclient.api.ProductDetails
import fxc.dev.fox_billing.extensions.biggestPrice
import fxc.dev.fox_billing.extensions.biggestSubscriptionOfferDetailsToken
import java.time.Period

enum class IAPProductType { Subscription, InApp }

enum class IAPProductPeriods { Weekly, Monthly, Yearly }

data class PurchaseInfo(val productId: String, val type: IAPProductType)

data class IAPProduct(
    val type: IAPProductType,
    val productId: String,
    val offerId: String? = null,
    val productDetails: ProductDetails? = null,
) {
    private val freePhase: ProductDetails.PricingPhase?
        get() = productDetails?.subscriptionOfferDetails.orEmpty()
            .flatMap { it.pricingPhases.pricingPhaseList }
            .firstOrNull { it.priceAmountMicros == 0L }

    val hasFreeTrial: Boolean get() = freePhase != null

    val freeTrialDays: Int
        get() = freePhase?.let { Period.parse(it.billingPeriod) }?.let { it.years * 365 + it.months * 30 + it.days } ?: 0

    /** The price text: the one-time price, or the subscription's full price. */
    val formattedPrice: String?
        get() = productDetails?.let {
            it.oneTimePurchaseOfferDetails?.formattedPrice ?: it.biggestSubscriptionOfferDetailsToken()?.biggestPrice()?.formattedPrice
        }
}

fun IAPProduct.periods(): IAPProductPeriods? =
    when (productDetails?.biggestSubscriptionOfferDetailsToken()?.biggestPrice()?.billingPeriod) {
        "P1W" -> IAPProductPeriods.Weekly
        "P1M" -> IAPProductPeriods.Monthly
        "P1Y" -> IAPProductPeriods.Yearly
        else -> null
    }
