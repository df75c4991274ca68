/*
 * Contract each VPN backend implements; VpnManager selects one by id.
 */
package pro.lorvifen.vpn2.provider

import pro.lorvifen.vpn2.settings.ClientSettings

interface VPNProvider {
    val id: String
    suspend fun connect(node: VPNNode, settings: ClientSettings)
    suspend fun disconnect()
    fun currentState(): VPNState
}
