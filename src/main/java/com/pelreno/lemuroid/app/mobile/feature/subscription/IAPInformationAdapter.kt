/*
 * Renders paywall information pages. Each IAPInformation's text is bound into a TextView inflated
 * from item_iap_information. Submitted lists are diffed by whole-item equality, so only changed
 * pages rebind.
 */
package com.pelreno.lemuroid.app.mobile.feature.subscription

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R

/** Pages of the paywall's information pager, one text each. */
class IAPInformationAdapter(private val context: Context) :
    ListAdapter<IAPInformation, IAPInformationAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    /**
     * The layout's root must be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_iap_information, parent, false) as TextView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = getItem(position).text
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<IAPInformation>() {
            // Items have no id, so identity is equality: two pages with the same text count as one
            // item, and an edited text counts as a removal plus an insertion.
            override fun areItemsTheSame(oldItem: IAPInformation, newItem: IAPInformation) = oldItem == newItem
            override fun areContentsTheSame(oldItem: IAPInformation, newItem: IAPInformation) = oldItem == newItem
        }
    }
}
