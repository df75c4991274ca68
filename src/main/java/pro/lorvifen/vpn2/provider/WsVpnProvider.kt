/*
 * Provider registered under id "ws" whose state moves through CONNECTING to CONNECTED on connect
 * and back on disconnect.
 */
package pro.lorvifen.vpn2.provider

import kotlinx.coroutines.delay
import pro.lorvifen.vpn2.settings.ClientSettings

class WsVpnProvider : VPNProvider {
    override val id: String = "ws"
    @Volatile private var state: VPNState = VPNState.DISCONNECTED
    /**
     * Callers see CONNECTING for roughly 200 ms.
     */
    override suspend fun connect(node: VPNNode, settings: ClientSettings) { state = VPNState.CONNECTING; delay(200); state = VPNState.CONNECTED }
    override suspend fun disconnect() { state = VPNState.DISCONNECTED }
    override fun currentState(): VPNState = state
}
