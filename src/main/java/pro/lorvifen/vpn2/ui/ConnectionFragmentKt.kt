@file:JvmName("ConnectionFragmentKt")

package pro.lorvifen.vpn2.ui

import pro.lorvifen.vpn2.connection.VpnConnectionState

/**
 * Exhaustive when: adding a state without a label fails to compile.
 */
internal fun VpnConnectionState.toHumanReadable(): String = when (this) {
    VpnConnectionState.DISCONNECTED -> "Отключен"
    VpnConnectionState.CONNECTING -> "Подключаемся"
    VpnConnectionState.CONNECTED -> "Подключен"
    VpnConnectionState.ERROR -> "Ошибка"
}
