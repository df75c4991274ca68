/*
 * Tests the servers screen: first-run seeding and selection, validation when adding, and moving
 * the selection by tapping a row. Each test instance launches a fresh activity opened on the
 * servers screen. Rows are read through the RecyclerView after a forced layout.
 */
package pro.lorvifen.vpn2.ui

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.idleMain
import pro.lorvifen.vpn2.launchMainActivity
import pro.lorvifen.vpn2.openScreen
import pro.lorvifen.vpn2.text

@RunWith(RobolectricTestRunner::class)
class ServersFragmentTest {
    private val screen = launchMainActivity().openScreen(R.id.nav_servers)
    private val recycler = screen.findViewById<RecyclerView>(R.id.serversRecycler)

    /**
     * Fills the three inputs, clicks add and then runs posted main-thread work, so the list and
     * the status text are updated before the test reads them.
     */
    private fun add(name: String, endpoint: String, country: String) {
        screen.findViewById<EditText>(R.id.serverNameInput).setText(name)
        screen.findViewById<EditText>(R.id.serverEndpointInput).setText(endpoint)
        screen.findViewById<EditText>(R.id.serverCountryInput).setText(country)
        screen.findViewById<View>(R.id.addServerButton).performClick()
        idleMain()
    }

    private fun row(position: Int): View {
        // Lays the list out again, as the next frame would.
        recycler.measure(0, 0)
        // The 1000 by 2000 box is large enough for every row these tests add.
        recycler.layout(0, 0, 1000, 2000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun firstRunSeedsAndSelectsTheDefaultServer() {
        assertEquals(1, recycler.adapter!!.itemCount)
        assertEquals("node.example", row(0).text(R.id.serverItemTitle))
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.serverItemSelected).visibility)
        assertEquals("Выбранный сервер: node.example (wss://node.example/ws)", screen.text(R.id.selectedServerInfo))
    }

    @Test
    fun addsAValidServerAndRefusesInvalidOnes() {
        // A name of only a space counts as empty and is refused.
        add(" ", "wss://a.example/ws", "DE")
        assertEquals("Заполни имя сервера и endpoint", screen.text(R.id.serverStatusText))
        // An http endpoint is refused. Neither refused add changes the count of one seeded server.
        add("a", "http://a.example", "DE")
        assertEquals("Endpoint должен начинаться с ws:// или wss://", screen.text(R.id.serverStatusText))
        assertEquals(1, recycler.adapter!!.itemCount)

        // The padded name " a " is accepted. The subtitle shows the country, two spaces and the
        // endpoint.
        add(" a ", "wss://a.example/ws", "DE")
        assertEquals("Сервер добавлен", screen.text(R.id.serverStatusText))
        assertEquals(2, recycler.adapter!!.itemCount)
        assertEquals("DE  wss://a.example/ws", row(1).text(R.id.serverItemSubtitle))
    }

    @Test
    fun tappingARowMovesTheSelection() {
        // An empty country is accepted.
        add("a", "ws://a.example/ws", "")
        row(1).performClick()
        idleMain()
        assertEquals("Выбранный сервер: a (ws://a.example/ws)", screen.text(R.id.selectedServerInfo))
        // Only the tapped row keeps its selection marker visible.
        assertEquals(View.GONE, row(0).findViewById<View>(R.id.serverItemSelected).visibility)
        assertEquals(View.VISIBLE, row(1).findViewById<View>(R.id.serverItemSelected).visibility)
    }
}
