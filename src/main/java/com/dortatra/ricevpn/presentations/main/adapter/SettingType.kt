/*
 * Lists the rows of a settings list in display order, each with a title string, a background
 * drawable and a content visibility flag, plus a diff callback and a view type that split headers
 * from rows.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.DiffUtil

import com.dortatra.ricevpn.R

enum class SettingType(
       @param:StringRes
       val title: Int,
       @param:DrawableRes
       val backgroundItem: Int = R.drawable.background_item_middle,
       val contentVisibility: Boolean = false
       ) {
       /**
        * Header entries pass 0 as the background, meaning no drawable resource; contentVisibility
        * stays false unless given, and only Email and Account set it true.
        */
       Person(R.string.personal_information, 0),
       Email(R.string.email, R.drawable.background_item_top, true),
       Account(R.string.account, R.drawable.background_item_bottom, true),
       Configuration(R.string.configuration, 0),
       VpnProtocols(R.string.vpn_protocols, R.drawable.background_item_full),

       Support(R.string.support, 0),
       SupportContact(R.string.support_contact, R.drawable.background_item_full),

       Information(R.string.information, 0),
       AboutUs(R.string.about_us, R.drawable.background_item_top),
       Rate(R.string.rate_on_play_store, R.drawable.background_item_bottom),

       Legal(R.string.legal, 0),
       Terms(R.string.terms_of_usage, R.drawable.background_item_top),
       PrivatePolicy(R.string.private_policy, R.drawable.background_item_bottom);

       companion object {
              /**
               * Enum constants are singletons, so both checks reduce to identity: an entry is
               * never reported as changed, only added, removed or moved.
               */
              val diff: DiffUtil.ItemCallback<SettingType> = object : DiffUtil.ItemCallback<SettingType>() {
                     override fun areItemsTheSame(oldItem: SettingType, newItem: SettingType) = oldItem == newItem

                     override fun areContentsTheSame(oldItem: SettingType, newItem: SettingType) = oldItem == newItem
              }
       }

       // 0 for section headers, 1 for regular rows
       fun getViewType() = when (this) {
              Person, Support, Information, Legal, Configuration -> 0
              else -> 1
       }
}
