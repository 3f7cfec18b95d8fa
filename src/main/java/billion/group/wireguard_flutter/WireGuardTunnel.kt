package billion.group.wireguard_flutter

import org.amnezia.awg.backend.Tunnel

/**
 * Tunnel implementation cho AmneziaWG.
 *
 * Class này wrap state callback đơn giản.
 */
class WireGuardTunnel(
    override val name: String,
    private val onStateChanged: ((Tunnel.State) -> Unit)? = null
) : Tunnel {

    /**
     * With no callback given, state changes are ignored.
     */
    override fun onStateChange(newState: Tunnel.State) {
        onStateChanged?.invoke(newState)
    }
}
