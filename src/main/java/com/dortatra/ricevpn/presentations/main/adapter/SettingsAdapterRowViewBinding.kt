/*
 * Creates the binding for an item_setting_row view from an inflater, an optional parent and an
 * attach flag, in that order.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.ItemSettingRowBinding

internal object SettingsAdapterRowViewBinding : Function3<LayoutInflater, ViewGroup?, Boolean, ItemSettingRowBinding> {
       override fun invoke(
              inflater: LayoutInflater,
              group: ViewGroup?,
              attach: Boolean,
              ): ItemSettingRowBinding {
              // Inflated with the parent for layout params but never attached by the inflater; the
              // attach flag below decides.
              val view = inflater.inflate(R.layout.item_setting_row, group, false)

              return ItemSettingRowBinding.bind(view.also {
                     if (attach) group!!.addView(it)
              })
       }
}
