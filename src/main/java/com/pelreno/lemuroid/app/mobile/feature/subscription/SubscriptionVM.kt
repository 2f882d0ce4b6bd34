/*
 * Paywall view model that adds no state or behaviour to the base class.
 */
package com.pelreno.lemuroid.app.mobile.feature.subscription

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SubscriptionVM @Inject constructor() : BaseViewModel()
