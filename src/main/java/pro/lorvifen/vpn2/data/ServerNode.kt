/*
 * Server entry: id, display name, endpoint and country.
 */
package pro.lorvifen.vpn2.data

data class ServerNode(val id: String, val name: String, val endpoint: String, val country: String)
