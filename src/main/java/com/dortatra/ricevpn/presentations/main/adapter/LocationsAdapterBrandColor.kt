/*
 * Resolves brand_secondary to a color int on each call, through the context of the given location
 * holder's root view.
 */
package com.dortatra.ricevpn.presentations.main.adapter

import androidx.core.content.ContextCompat

import com.dortatra.ricevpn.R

internal class LocationsAdapterBrandColor(
       private val holder: LocationsAdapter.ViewHolder,
       ) : Function0<Int> {
       override fun invoke() = ContextCompat.getColor(holder.binding.root.context, R.color.brand_secondary)
}
