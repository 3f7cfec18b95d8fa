/*
 * Inflates item_setting_header and wraps it in its binding, matching the inflater, parent and
 * attach-flag signature of a generated binding inflate method.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.ItemSettingHeaderBinding

internal object SettingsAdapterHeaderViewBinding : Function3<LayoutInflater, ViewGroup?, Boolean, ItemSettingHeaderBinding> {
       override fun invoke(
              inflater: LayoutInflater,
              group: ViewGroup?,
              attach: Boolean,
              ): ItemSettingHeaderBinding {
              val view = inflater.inflate(R.layout.item_setting_header, group, false)

              return ItemSettingHeaderBinding.bind(view.also {
                     // When attach is true the detached view is added to group, so group must be
                     // non-null then or the !! throws.
                     if (attach) group!!.addView(it)
              })
       }
}
