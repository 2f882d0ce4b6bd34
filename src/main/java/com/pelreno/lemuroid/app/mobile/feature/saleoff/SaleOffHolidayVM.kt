/*
 * View model for the holiday sale screen; its only state is a dialog-shown flag, false initially.
 */
package com.pelreno.lemuroid.app.mobile.feature.saleoff

import com.pelreno.lemuroid.app.mobile.base.BaseViewModel
import javax.inject.Inject

class SaleOffHolidayVM @Inject constructor() : BaseViewModel() {
    var isShowedDialog = false
}
