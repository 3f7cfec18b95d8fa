/*
 * Builds the view binding for an item_location_expandable row, with the same inflater, parent and
 * attach arguments that a generated binding's inflate method takes.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.ItemLocationExpandableBinding

internal object ExpandableLocationsAdapterViewBinding : Function3<LayoutInflater, ViewGroup?, Boolean, ItemLocationExpandableBinding> {
       override fun invoke(
              inflater: LayoutInflater,
              group: ViewGroup?,
              attach: Boolean,
              ): ItemLocationExpandableBinding {
              val view = inflater.inflate(R.layout.item_location_expandable, group, false)

              return ItemLocationExpandableBinding.bind(view.also {
                     // Attaching happens by hand after inflating detached; a null group with
                     // attach true throws here.
                     if (attach) group!!.addView(it)
              })
       }
}
