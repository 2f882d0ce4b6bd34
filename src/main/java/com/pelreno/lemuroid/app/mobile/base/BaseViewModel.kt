/*
 * Gives every screen ViewModel premium and purchase state. adFreeState and isSubscribed pass
 * Fox.premium through unchanged, while hasPurchased is derived from the Fox.billing purchase list.
 */
package com.pelreno.lemuroid.app.mobile.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import fxc.dev.common.Fox
import fxc.dev.common.premium
import fxc.dev.fox_billing.billing
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Base of every screen's VM: the premium and purchase state that the base screens observe.
 */
abstract class BaseViewModel : ViewModel() {
    val adFreeState: StateFlow<Boolean> = Fox.premium.adFreeFlow

    // True once billing reports any purchase.
    val hasPurchased: StateFlow<Boolean> = Fox.billing.purchasesFlow.map { it.isNotEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Fox.billing.purchasesFlow.value.isNotEmpty())

    fun isSubscribed(): Boolean = Fox.premium.isSubscribed()
}
