/*
 * Lists game systems by title in TextViews and reports a tapped system to the callback given at
 * construction. The whole list is replaced through the systems property.
 */
package com.pelreno.lemuroid.app.mobile.feature.systems

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelreno.lemuroid.R
import com.pelreno.lemuroid.app.mobile.extensions.safeClickListener
import com.pelreno.lemuroid.lib.library.GameSystem

class SystemAdapter(private val onClick: (GameSystem) -> Unit) : RecyclerView.Adapter<SystemAdapter.SystemVH>() {
    class SystemVH(val title: TextView) : RecyclerView.ViewHolder(title)

    var systems: List<GameSystem> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            /**
             * Any assignment redraws every row, even when the new list is equal, because no diff
             * is computed.
             */
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SystemVH(LayoutInflater.from(parent.context).inflate(R.layout.item_system, parent, false) as TextView)

    override fun getItemCount() = systems.size

    override fun onBindViewHolder(holder: SystemVH, position: Int) {
        val system = systems[position]
        holder.title.text = system.title
        // The listener is reset on every bind, so a recycled view reports the system it now shows,
        // not the one it showed before.
        holder.title.safeClickListener { onClick(system) }
    }
}
