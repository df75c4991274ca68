/*
 * Checks that the activity opens on the connection screen and that each bottom-navigation item
 * swaps the fragment container to its own fragment class.
 */
package pro.lorvifen.vpn2

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lorvifen.vpn2.ui.AccountFragment
import pro.lorvifen.vpn2.ui.ConnectionFragment
import pro.lorvifen.vpn2.ui.ServersFragment
import pro.lorvifen.vpn2.ui.SettingsFragment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsOnConnectionAndEachItemShowsItsScreen() {
        val activity = launchMainActivity()
        // Reads the container again on every call, because each selection replaces the fragment.
        fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        assertTrue(shown() is ConnectionFragment)
        // Finding the connect button shows that the connection layout was inflated, not only that
        // the fragment was created.
        assertNotNull(activity.findViewById(R.id.connectNowButton))

        // Connection comes last, so the test also checks a return to the first screen after
        // visiting the others.
        val screens = listOf(
            R.id.nav_servers to ServersFragment::class.java,
            R.id.nav_account to AccountFragment::class.java,
            R.id.nav_settings to SettingsFragment::class.java,
            R.id.nav_connection to ConnectionFragment::class.java,
        )
        for ((navId, screen) in screens) {
            activity.openScreen(navId)
            assertEquals(screen, shown()!!.javaClass)
        }
    }
}
