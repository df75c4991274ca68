/*
 * Process-wide holder of the current connection state as a StateFlow, plus the latest error text.
 */
package pro.lorvifen.vpn2.connection

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Простая шина состояния VPN.
 * Ошибки/детали кладём в [lastError].
 */
object VpnStatusBus {
    private val _state = MutableStateFlow(VpnConnectionState.DISCONNECTED)
    val state: StateFlow<VpnConnectionState> = _state
    @Volatile var lastError: String? = null
    /**
     * The error is written before the state, so collectors see the matching text; leaving it out
     * clears the previous error.
     */
    fun update(newState: VpnConnectionState, error: String? = null) { lastError = error; _state.value = newState }
}
