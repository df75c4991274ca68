/*
 * Connection phases published through VpnStatusBus, starting from DISCONNECTED.
 */
package pro.lorvifen.vpn2.connection

enum class VpnConnectionState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
