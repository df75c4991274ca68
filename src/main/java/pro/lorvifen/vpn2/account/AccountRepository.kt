/*
 * Persists one account's username and token in private SharedPreferences, reading and writing both
 * fields together.
 */
package pro.lorvifen.vpn2.account

import android.content.Context
import android.content.SharedPreferences

class AccountRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("lorvifen_vpn2_account", Context.MODE_PRIVATE)
    /**
     * Missing keys read back as empty strings, so neither field is ever null.
     */
    fun read(): AccountData = AccountData(
        prefs.getString(KEY_USERNAME, "").orEmpty(),
        prefs.getString(KEY_TOKEN, "").orEmpty(),
    )
    /**
     * apply writes to disk in the background, but a read right after already sees the new values.
     */
    fun write(accountData: AccountData) { prefs.edit().putString(KEY_USERNAME, accountData.username).putString(KEY_TOKEN, accountData.token).apply() }
    companion object { private const val KEY_USERNAME = "username"; private const val KEY_TOKEN = "token" }
}
