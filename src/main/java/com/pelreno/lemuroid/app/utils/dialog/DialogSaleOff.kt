/*
 * Shows a sale dialog for one product id taken from string resources. Two coroutines in a child
 * job of the activity's lifecycle scope follow billing. One keeps the product and its price text
 * current. The other waits for a purchase of that id. Dismissing the dialog cancels the child job,
 * which ends both. The callbacks from setAction are read only when they fire.
 */
package com.pelreno.lemuroid.app.utils.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.extensions.showShortToast
import fxc.dev.common.Fox
import fxc.dev.fox_billing.billing
import fxc.dev.fox_billing.model.IAPProduct
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * The plain sale dialog shown outside the holiday windows: it offers the sale-off product through
 * billing. Close (or cancel) calls onClose; a purchase of the product calls onPurchased and dismisses.
 */
class DialogSaleOff(private val activity: Activity) {
    private var onClose: () -> Unit = {}
    private var onPurchased: () -> Unit = {}

    fun setAction(onClose: () -> Unit, onPurchased: () -> Unit) {
        this.onClose = onClose
        this.onPurchased = onPurchased
    }

    fun showDialog() {
        val productId = activity.getString(R.string.billing_sub_sale_off)
        // This cast requires the activity to be a LifecycleOwner, such as a ComponentActivity; any
        // other activity throws here.
        val lifecycleScope = (activity as LifecycleOwner).lifecycleScope
        // As a child of the lifecycle job, this job ends with the activity. Cancelling it on
        // dismiss leaves the activity's own scope running.
        val job = Job(lifecycleScope.coroutineContext.job)
        val scope = lifecycleScope + job
        var product: IAPProduct? = null
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.sale_off_title)
            .setMessage(R.string.loading)
            .setPositiveButton(R.string.buy_now, null)
            .setNegativeButton(R.string.no_thanks) { _, _ -> onClose() }
            .setOnCancelListener { onClose() }
            .setOnDismissListener { job.cancel() }
            .show()
        // Set here so that a click does not dismiss the dialog while the purchase is under way.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            product?.let { Fox.billing.buyBasePlan(activity, it) }
                ?: activity.showShortToast(activity.getString(R.string.no_product_selected))
        }
        scope.launch {
            Fox.billing.iapProductsFlow.collect { products ->
                product = products.find { it.productId == productId }
                product?.formattedPrice?.let { dialog.setMessage(activity.getString(R.string.sale_off_desc, it)) }
            }
        }
        scope.launch {
            // Suspends until some emitted purchase list contains the product, then stops
            // collecting.
            Fox.billing.purchasesFlow.first { purchases -> purchases.any { it.productId == productId } }
            onPurchased()
            dialog.dismiss()
        }
    }
}
