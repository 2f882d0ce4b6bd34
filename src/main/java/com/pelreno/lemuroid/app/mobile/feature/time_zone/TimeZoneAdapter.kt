/*
 * Shows time zone id strings, one per TextView row inflated from item_time_zone. Lists are
 * submitted through ListAdapter and diffed by string equality.
 */
package com.pelreno.lemuroid.app.mobile.feature.time_zone

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R

/** One row per time zone id. */
class TimeZoneAdapter(private val context: Context) :
    ListAdapter<String, TimeZoneAdapter.TimeZoneVH>(object : DiffUtil.ItemCallback<String>() {
        /**
         * An id is both its own identity and its own content, so both checks are plain equality
         * and an unchanged row never needs rebinding.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }) {

    class TimeZoneVH(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TimeZoneVH(LayoutInflater.from(context).inflate(R.layout.item_time_zone, parent, false) as TextView)

    override fun onBindViewHolder(holder: TimeZoneVH, position: Int) {
        holder.textView.text = getItem(position)
    }
}
