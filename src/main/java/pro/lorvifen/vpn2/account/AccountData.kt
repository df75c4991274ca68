/*
 * Immutable pair of a username and token, stored by AccountRepository.
 */
package pro.lorvifen.vpn2.account

data class AccountData(
    val username: String,
    val token: String,
)
