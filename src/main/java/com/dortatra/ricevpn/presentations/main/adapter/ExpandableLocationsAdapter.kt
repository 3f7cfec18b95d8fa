/*
 * Two-level list adapter in which each section row owns a nested LocationsAdapter for that
 * section's servers. A set of titles shared by all holders records which sections are open. bind
 * reads that set to show or hide the nested list and to turn the caret. The selected server ID is
 * copied into each nested adapter on every bind.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.data.model.UISection
import com.dortatra.ricevpn.data.model.VpnServer
import com.dortatra.ricevpn.databinding.ItemLocationExpandableBinding

/**
 * The location sections; a section's header opens or closes its servers. Up on the first header
 * calls [onWrapTop]; a server click calls [onServerSelected].
 */
class ExpandableLocationsAdapter(
    private val onWrapTop: () -> Unit,
    private val onServerSelected: (VpnServer) -> Unit,
) : ListAdapter<UISection, ExpandableLocationsAdapter.ViewHolder>(UISection.DIFF) {

    /**
     * Assigning this redraws nothing by itself; each section picks up the new value on its next
     * bind.
     */
    var selectedServerId: String? = null

    /** The position of the section holding the selected server, -1 when none does. */
    val selectedPosition: Int
        get() = currentList.indexOfFirst { section -> section.servers.any { it.id == selectedServerId } }

    /**
     * Keyed by title, so sections that share a title open and close together, and the open state
     * survives holder recycling.
     */
    private val expanded = mutableSetOf<String>()

    fun submitSections(sections: List<UISection>) = submitList(sections)

    fun onServerClick(server: VpnServer) = onServerSelected(server)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ExpandableLocationsAdapterViewBinding(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(val binding: ItemLocationExpandableBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: UISection? = null
        private val servers = LocationsAdapter(ServerSelectedCallback(this, this@ExpandableLocationsAdapter))

        init {
            binding.rvServers.adapter = servers
            binding.layoutHeader.setOnClickListener {
                // remove returns false when the title was absent, and only then is the title
                // added, so one click toggles the section.
                item?.let { if (!expanded.remove(it.title)) expanded.add(it.title) }
                notifyItemChanged(bindingAdapterPosition)
                binding.root.post(RequestFocusAction(this))
            }
            // Consumes only a DPAD_UP press on the row at adapter position 0. Returning true there
            // stops normal focus search; every other key returns false and passes on.
            binding.layoutHeader.setOnKeyListener { _, keyCode, event ->
                val wrap = event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                    bindingAdapterPosition == 0
                if (wrap) onWrapTop()
                wrap
            }
        }

        fun bind(section: UISection) {
            item = section
            binding.tvTitle.text = section.title
            binding.imgFlag.setImageResource(section.iconRes)
            val open = section.title in expanded
            binding.rvServers.isVisible = open
            binding.imgCaret.rotation = if (open) 180f else 0f
            servers.selectedServerId = selectedServerId
            servers.submitList(section.servers)
            // The nested diff compares servers only, so it sees no change when just the selection
            // moves. This call makes every server row rebind with its new colour.
            servers.notifyItemRangeChanged(0, section.servers.size)
        }
    }
}
