/*
 * Adapter for one list of servers, diffed by ID and by equality. Each row shows the country and IP
 * address, a premium icon, and a background colour chosen by comparing the server's ID with
 * selectedServerId.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.databinding.ItemLocationChildBinding

/** The servers of one section; the selected one is drawn in the brand colour. */
class LocationsAdapter(private val onClick: (VpnServer) -> Unit) :
    ListAdapter<VpnServer, LocationsAdapter.ViewHolder>(DIFF) {

    var selectedServerId: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LocationsAdapterViewBinding(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val server = getItem(position)
        // A server in country X at address A is shown as "X · A".
        holder.binding.tvName.text = "${server.country} · ${server.ipAddress}"
        holder.binding.imgPremium.isVisible = server.premium
        // The object chosen here is called on the next line to produce the colour integer.
        val color = if (server.id == selectedServerId) LocationsAdapterBrandColor(holder) else LocationsAdapterBackgroundItemColor(holder)
        holder.binding.root.setBackgroundColor(color())
        // The listener is set again on each bind so a recycled row reports the server it now
        // shows.
        holder.binding.root.setOnClickListener { onClick(server) }
    }

    class ViewHolder(val binding: ItemLocationChildBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<VpnServer>() {
            // The selection plays no part in the diff, so a parent adapter has to force a rebind
            // when only the selection changes.
            override fun areItemsTheSame(oldItem: VpnServer, newItem: VpnServer) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: VpnServer, newItem: VpnServer) = oldItem == newItem
        }
    }
}
