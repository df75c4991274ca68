/*
 * Checks that the account screen trims both inputs before saving, stores them through
 * AccountRepository and fills the inputs back from storage when the screen is opened again.
 */
package pro.lorvifen.vpn2.ui

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.account.AccountData
import pro.lorvifen.vpn2.account.AccountRepository
import pro.lorvifen.vpn2.launchMainActivity
import pro.lorvifen.vpn2.openScreen
import pro.lorvifen.vpn2.text

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {
    @Test
    fun savesTrimmedValuesAndReadsThemBack() {
        val activity = launchMainActivity()
        val screen = activity.openScreen(R.id.nav_account)
        screen.findViewById<EditText>(R.id.accountUsernameInput).setText("  ivan ")
        // The token has a trailing newline, which the trim removes as well.
        screen.findViewById<EditText>(R.id.accountTokenInput).setText(" secret-token\n")
        screen.findViewById<View>(R.id.accountSaveButton).performClick()

        assertEquals("Аккаунт сохранён", screen.text(R.id.accountStatusText))
        assertEquals(AccountData("ivan", "secret-token"), AccountRepository(activity).read())

        // Switching away and back makes MainActivity build a new fragment, so the values shown are
        // read from storage, not kept in the old views.
        activity.openScreen(R.id.nav_settings)
        val reopened = activity.openScreen(R.id.nav_account)
        assertEquals("ivan", reopened.text(R.id.accountUsernameInput))
        assertEquals("secret-token", reopened.text(R.id.accountTokenInput))
    }
}
