/*
 * Lists paywall products as pairs of a product and a selected flag. Binding maps the product's
 * period to a localized label, shows the formatted price and colours the row by the flag. Clicks
 * are forwarded with the current position. The owner changes the selection by submitting a new
 * list of pairs.
 */
package com.pelreno.lemuroid.app.mobile.feature.subscription

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R
import fxc.dev.fox_billing.model.IAPProduct
import fxc.dev.fox_billing.model.IAPProductPeriods
import fxc.dev.fox_billing.model.periods

/** The paywall's products, each with its period and price; the selected one is drawn in its own colour. */
class IAPProductAdapter(
    private val context: Context,
    private val onClick: (IAPProduct, Int) -> Unit,
) : ListAdapter<Pair<IAPProduct, Boolean>, IAPProductAdapter.ViewHolder>(DIFF) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_iap_product, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (product, selected) = getItem(position)
        // Any period value other than weekly, monthly or yearly is labelled as one-time.
        holder.tvTitle.text = when (product.periods()) {
            IAPProductPeriods.Weekly -> context.getString(R.string.week)
            IAPProductPeriods.Monthly -> context.getString(R.string.month)
            IAPProductPeriods.Yearly -> context.getString(R.string.year)
            else -> context.getString(R.string.one_time)
        }
        holder.tvPrice.text = product.formattedPrice
        holder.itemView.setBackgroundResource(if (selected) R.color.paywall_selected else R.color.paywall_item)
        // The position is read when the click happens rather than captured at bind time, so it
        // stays right after items move without a rebind. It is NO_POSITION (-1) if the row is
        // being removed.
        holder.itemView.setOnClickListener { onClick(product, holder.bindingAdapterPosition) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<Pair<IAPProduct, Boolean>>() {
            // Rows are matched by product id, so a flipped selection flag counts as a content
            // change and rebinds in place instead of a removal and an insertion.
            override fun areItemsTheSame(oldItem: Pair<IAPProduct, Boolean>, newItem: Pair<IAPProduct, Boolean>) =
                oldItem.first.productId == newItem.first.productId

            override fun areContentsTheSame(oldItem: Pair<IAPProduct, Boolean>, newItem: Pair<IAPProduct, Boolean>) =
                oldItem == newItem
        }
    }
}
