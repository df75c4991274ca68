/*
 * Connection target handed to a provider; country may be absent.
 */
package pro.lorvifen.vpn2.provider

data class VPNNode(val name: String, val endpoint: String, val token: String, val country: String? = null)
