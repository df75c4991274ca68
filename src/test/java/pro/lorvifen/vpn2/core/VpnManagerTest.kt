/*
 * Checks that VpnManager refuses a provider id it was not given. connect throws
 * IllegalStateException, and the state stays DISCONNECTED instead of moving to CONNECTING or
 * ERROR.
 */
package pro.lorvifen.vpn2.core

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import pro.lorvifen.vpn2.provider.VPNNode
import pro.lorvifen.vpn2.provider.VPNState
import pro.lorvifen.vpn2.provider.WsVpnProvider
import pro.lorvifen.vpn2.settings.ClientSettings

class VpnManagerTest {
    @Test
    fun unknownProviderThrowsAndLeavesTheStateDisconnected() {
        val provider = WsVpnProvider()
        val manager = VpnManager(mapOf(provider.id to provider))
        assertThrows(IllegalStateException::class.java) {
            // runBlocking lets the test call connect from plain test code and passes its exception
            // out to assertThrows.
            runBlocking { manager.connect("openvpn", VPNNode("n", "wss://n/ws", "t"), ClientSettings()) }
        }
        assertEquals(VPNState.DISCONNECTED, manager.state())
    }
}
