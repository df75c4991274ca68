package pro.lorvifen.vpn2

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher does and runs what it posted. */
fun launchMainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMain() }

fun idleMain() = shadowOf(Looper.getMainLooper()).idle()

/** Taps a bottom-navigation item and returns the fragment container. */
fun MainActivity.openScreen(navId: Int): View {
    findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = navId
    idleMain()
    return findViewById(R.id.fragmentContainer)
}

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
