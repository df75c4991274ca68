/*
 * Holds the client flags; the defaults are the same ones that SettingsRepository.read uses for
 * keys that are absent.
 */
package pro.lorvifen.vpn2.settings

data class ClientSettings(
    val allowInsecureCertificates: Boolean = false,
    val e2eeEnabled: Boolean = true,
    val autoUpdateEnabled: Boolean = true,
)
