package com.dortatra.ricevpn.presentations.main.adapter

import com.dortatra.ricevpn.data.model.VpnServer

/**
 * Handles a server click for one view holder; the clicked server itself is forwarded, not the
 * holder's bound item.
 */
internal class ServerSelectedCallback(
       private val holder: ExpandableLocationsAdapter.ViewHolder,
       private val adapter: ExpandableLocationsAdapter,
       ) : Function1<VpnServer, Unit> {
       override fun invoke(server: VpnServer) {
              // Forward the click only while the holder has a bound item
              if (holder.item != null) {
                     adapter.onServerClick(server)
              }
       }
}
