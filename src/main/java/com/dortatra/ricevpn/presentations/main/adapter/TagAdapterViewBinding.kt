/*
 * Inflates item_tag and returns its binding, using the same three-argument shape as a generated
 * binding's inflate method.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dortatra.ricevpn.R
import com.dortatra.ricevpn.databinding.ItemTagBinding

internal object TagAdapterViewBinding : Function3<LayoutInflater, ViewGroup?, Boolean, ItemTagBinding> {
       override fun invoke(
              inflater: LayoutInflater,
              group: ViewGroup?,
              attach: Boolean,
              ): ItemTagBinding {
              val view = inflater.inflate(R.layout.item_tag, group, false)

              return ItemTagBinding.bind(view.also {
                     // Adding only when attach is true keeps the view detached by default; a null
                     // group here throws.
                     if (attach) group!!.addView(it)
              })
       }
}
