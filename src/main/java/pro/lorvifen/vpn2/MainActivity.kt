/*
 * Hosts the app's four screens in one fragment container and switches between them from the bottom
 * navigation bar. Each item selection builds a new fragment and replaces whatever the container
 * holds. Any item id not listed, including the connection item, falls back to ConnectionFragment.
 * On a first launch the connection item is selected in code, which runs the same listener and so
 * shows the first screen.
 */
package pro.lorvifen.vpn2

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import pro.lorvifen.vpn2.ui.AccountFragment
import pro.lorvifen.vpn2.ui.ConnectionFragment
import pro.lorvifen.vpn2.ui.ServersFragment
import pro.lorvifen.vpn2.ui.SettingsFragment

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val bottomNavigation = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The listener must be set before selectedItemId is assigned below, or the first launch
        // would show an empty container.
        bottomNavigation.setOnItemSelectedListener { item ->
            val fragment: Fragment = when (item.itemId) {
                R.id.nav_servers -> ServersFragment()
                R.id.nav_account -> AccountFragment()
                R.id.nav_settings -> SettingsFragment()
                else -> ConnectionFragment()
            }
            // replace drops the previous fragment, so every visit to a screen builds its views
            // anew. No back stack entry is added, so Back does not step through earlier screens.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, fragment)
                .commit()
            // Returning true lets the bar mark the tapped item as selected.
            true
        }

        // After recreation the fragment manager restores the screen that was shown.
        if (savedInstanceState == null) {
            // Assigning selectedItemId runs the listener above, which puts ConnectionFragment in
            // the container.
            bottomNavigation.selectedItemId = R.id.nav_connection
        }
    }
}
