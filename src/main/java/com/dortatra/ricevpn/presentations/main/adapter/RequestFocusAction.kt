/*
 * Moves focus to the root view of the expandable location holder whenever invoked.
 */
package com.dortatra.ricevpn.presentations.main.adapter

internal class RequestFocusAction(
       private val holder: ExpandableLocationsAdapter.ViewHolder,
       ) : Function0<Unit> {
       override fun invoke() {
              holder.binding.root.requestFocus()
       }
}
