/*
 * Routes calls to one provider picked by id, remembering it as active so later state and
 * disconnect calls reach it.
 */
package pro.lorvifen.vpn2.core

import pro.lorvifen.vpn2.provider.VPNNode
import pro.lorvifen.vpn2.provider.VPNProvider
import pro.lorvifen.vpn2.provider.VPNState
import pro.lorvifen.vpn2.settings.ClientSettings

class VpnManager(private val providers: Map<String, VPNProvider>) {
    private var activeProvider: VPNProvider? = null
    suspend fun connect(providerId: String, node: VPNNode, settings: ClientSettings) {
        val provider = providers[providerId] ?: error("Provider not found: $providerId")
        // Set before connecting, so a failed connect still leaves this provider active for
        // disconnect.
        activeProvider = provider
        provider.connect(node, settings)
    }
    suspend fun disconnect() { activeProvider?.disconnect(); activeProvider = null }
    fun state(): VPNState = activeProvider?.currentState() ?: VPNState.DISCONNECTED
}
