/*
 * Connection phases a provider reports through currentState.
 */
package pro.lorvifen.vpn2.provider

enum class VPNState { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
