// Stand-in for the maker's billing SDK helpers on Play Billing's ProductDetails.
package fxc.dev.fox_billing.extensions

import com.android.billingclient.api.ProductDetails

/** The subscription offer whose dearest phase costs the most. */
fun ProductDetails.biggestSubscriptionOfferDetailsToken(): ProductDetails.SubscriptionOfferDetails? =
    subscriptionOfferDetails?.maxByOrNull { it.biggestPrice()?.priceAmountMicros ?: 0L }

/** The dearest pricing phase of the offer: the full price after any free or intro phase. */
fun ProductDetails.SubscriptionOfferDetails.biggestPrice(): ProductDetails.PricingPhase? =
    pricingPhases.pricingPhaseList.maxByOrNull { it.priceAmountMicros }
