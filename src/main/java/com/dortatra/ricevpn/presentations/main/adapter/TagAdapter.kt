/*
 * Adapter for a list of tags, each row showing the tag's name and reporting its Tag on click. The
 * diff treats tags with the same ID as one item and redraws them when they differ by equality.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.data.model.Tag
import com.dortatra.ricevpn.databinding.ItemTagBinding

class TagAdapter(private val onClick: (Tag) -> Unit) : ListAdapter<Tag, TagAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(TagAdapterViewBinding(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tag = getItem(position)
        holder.binding.tvName.text = tag.name
        // The listener is set on every bind so a recycled row reports the tag it now shows, not
        // one it showed earlier.
        holder.binding.root.setOnClickListener { onClick(tag) }
    }

    class ViewHolder(val binding: ItemTagBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Tag>() {
            override fun areItemsTheSame(oldItem: Tag, newItem: Tag) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Tag, newItem: Tag) = oldItem == newItem
        }
    }
}
