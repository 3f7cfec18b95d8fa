/*
 * Inflates item_location_child and binds it, taking the inflater, optional parent and attach flag
 * in the order of a generated binding's inflate method.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.ItemLocationChildBinding

internal object LocationsAdapterViewBinding : Function3<LayoutInflater, ViewGroup?, Boolean, ItemLocationChildBinding> {
       override fun invoke(
              inflater: LayoutInflater,
              group: ViewGroup?,
              attach: Boolean,
              ): ItemLocationChildBinding {

              // Passing the parent lets its layout params apply while the inflater leaves the view
              // detached; attach then adds it, which needs a non-null group.
              val view = inflater.inflate(R.layout.item_location_child, group, false)

              return ItemLocationChildBinding.bind(view.also {
                     if (attach) group!!.addView(it)
              })
       }
}
