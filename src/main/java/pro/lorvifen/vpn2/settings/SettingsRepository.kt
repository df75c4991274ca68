/*
 * Stores the three ClientSettings flags as booleans in a private SharedPreferences file. read()
 * rebuilds a ClientSettings from the stored values. For keys never written, it uses false for
 * insecure certificates and true for the other two flags. write() puts all three values in one
 * editor and commits them with apply().
 */
package pro.lorvifen.vpn2.settings

import android.content.Context

class SettingsRepository(context: Context) {
    private val prefs = context.getSharedPreferences("lorvifen_vpn2_settings", Context.MODE_PRIVATE)

    fun read(): ClientSettings =
        ClientSettings(
            allowInsecureCertificates = prefs.getBoolean(KEY_INSECURE_CERT, false),
            e2eeEnabled = prefs.getBoolean(KEY_E2EE_ENABLED, true),
            autoUpdateEnabled = prefs.getBoolean(KEY_AUTO_UPDATE_ENABLED, true),
        )

    /**
     * All three keys are written in one edit, so the stored flags always come from the same
     * ClientSettings.
     */
    fun write(settings: ClientSettings) {
        prefs.edit()
            .putBoolean(KEY_INSECURE_CERT, settings.allowInsecureCertificates)
            .putBoolean(KEY_E2EE_ENABLED, settings.e2eeEnabled)
            .putBoolean(KEY_AUTO_UPDATE_ENABLED, settings.autoUpdateEnabled)
            .apply()
    }

    companion object {
        private const val KEY_INSECURE_CERT = "allow_insecure_certificates"
        private const val KEY_E2EE_ENABLED = "e2ee_enabled"
        private const val KEY_AUTO_UPDATE_ENABLED = "auto_update_enabled"
    }
}
