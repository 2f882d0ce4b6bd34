// Stand-in for the maker's common SDK (Fox, premium state): premium follows the billing stand-in's
// purchases, the unlock-by-code state and TimeAccessManager's free day.
package fxc.dev.common

import fxc.dev.common.timeAccess.TimeAccessManager
import fxc.dev.fox_billing.BillingManager
import fxc.dev.fox_billing.model.IAPProductType
import fxc.dev.fox_billing.model.PurchaseInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object Fox

val Fox.premium: PremiumManager
    @JvmName("premiumOf") get() = PremiumManager

fun Fox.getPremium(): PremiumManager = PremiumManager

val Fox.timeAccess: TimeAccessManager
    get() = TimeAccessManager

object PremiumManager {
    private var unlockedByCode = false
    private val subscribed = MutableStateFlow(false)
    private val adFree = MutableStateFlow(false)

    /** An active subscription or the unlock code. */
    val subscribedFlow: StateFlow<Boolean> = subscribed.asStateFlow()

    /** Subscribed or any in-app purchase. */
    val adFreeFlow: StateFlow<Boolean> = adFree.asStateFlow()

    fun isSubscribed(): Boolean = subscribed.value

    fun isAdFree(): Boolean = adFree.value

    fun isFeatureUnlocked(): Boolean = isAdFree() || TimeAccessManager.hasTimeAccess()

    /** Paid attribution only tags the user for tracking here; it unlocks nothing. */
    fun updatePaidAttribution(isPaid: Boolean) {}

    fun updateUnlockByCodeState(isUnlocked: Boolean) {
        unlockedByCode = isUnlocked
        refresh()
    }

    /** Premium follows [purchases] before billing's flows tell of them. */
    internal fun refresh(purchases: List<PurchaseInfo> = BillingManager.purchasesFlow.value) {
        subscribed.value = unlockedByCode || purchases.any { it.type == IAPProductType.Subscription }
        adFree.value = subscribed.value || purchases.any { it.type == IAPProductType.InApp }
    }
}
