/*
 * Adapter for a settings list of header and row items, with each item's view type taken from its
 * SettingType. Headers show only a title. Rows get a background, a title, content text, a click
 * that reports their type and a key listener for Back. The content text comes from the UserInfo
 * passed in at construction, so a different user needs a new adapter.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.data.model.UserInfo
import com.dortatra.ricevpn.databinding.ItemSettingHeaderBinding
import com.dortatra.ricevpn.databinding.ItemSettingRowBinding

/**
 * The settings list: headers and rows as [SettingType] says, the email and account rows filled
 * from the user. Back on a row calls [onBackPressedListener].
 */
class SettingsAdapter(
    private val userInfo: UserInfo,
    private val onSelect: (SettingType) -> Unit,
    private val onBackPressedListener: () -> Unit,
) : ListAdapter<SettingType, RecyclerView.ViewHolder>(SettingType.diff) {

    fun setItems(items: List<SettingType>) = submitList(items)

    override fun getItemViewType(position: Int) = getItem(position).getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 0 means a header; every other value builds a row.
        return if (viewType == 0) {
            HeaderHolder(SettingsAdapterHeaderViewBinding(inflater, parent, false))
        } else {
            RowHolder(SettingsAdapterRowViewBinding(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItem(position)
        if (holder is HeaderHolder) {
            holder.binding.tvTitle.setText(type.title)
            return
        }
        val binding = (holder as RowHolder).binding
        binding.root.setBackgroundResource(type.backgroundItem)
        binding.tvTitle.setText(type.title)
        binding.tvContent.isVisible = type.contentVisibility
        // The Email row shows the address, and every other row shows the account tier in the order
        // premium, then anonymous, then free, so a user who is both premium and anonymous reads as
        // premium. The text is set even when contentVisibility hides it.
        binding.tvContent.text = when {
            type == SettingType.Email -> userInfo.email
            userInfo.isPremium -> binding.root.context.getString(R.string.premium)
            userInfo.isAnonymous -> binding.root.context.getString(R.string.anonymous)
            else -> binding.root.context.getString(R.string.free)
        }
        binding.root.setOnClickListener { onSelect(type) }
        // Only the ACTION_UP of Back is consumed and reported; the ACTION_DOWN returns false and
        // passes on.
        binding.root.setOnKeyListener { _, keyCode, event ->
            val back = keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
            if (back) onBackPressedListener()
            back
        }
    }

    class HeaderHolder(val binding: ItemSettingHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    class RowHolder(val binding: ItemSettingRowBinding) : RecyclerView.ViewHolder(binding.root)
}
