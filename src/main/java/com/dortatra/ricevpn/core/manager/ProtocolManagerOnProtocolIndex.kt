/*
 * Selects the protocol by its position in ProtocolEnum.entries; an out-of-range index throws.
 */
package com.dortatra.ricevpn.core.manager

import com.dortatra.ricevpn.data.model.ProtocolEnum
import logging.Logger

fun ProtocolManager.onProtocolIndex(index: Int) {
    protocol = ProtocolEnum.entries[index]
    Logger.debug()
}
