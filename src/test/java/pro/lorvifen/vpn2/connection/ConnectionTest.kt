/*
 * Drives the connection screen end to end under Robolectric. A connect with no token must start no
 * service. A full connect and disconnect must pass through LorvifenVpnService and show each status
 * on the screen. Each test instance launches its own activity, and the bus is set to DISCONNECTED
 * before every test so each starts from a disconnected status.
 */
package pro.lorvifen.vpn2.connection

import android.app.Activity
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.account.AccountData
import pro.lorvifen.vpn2.account.AccountRepository
import pro.lorvifen.vpn2.idleMain
import pro.lorvifen.vpn2.launchMainActivity
import pro.lorvifen.vpn2.openScreen
import pro.lorvifen.vpn2.server.ServerRepository
import pro.lorvifen.vpn2.text

@RunWith(RobolectricTestRunner::class)
class ConnectionTest {
    private val activity = launchMainActivity()
    private val application = shadowOf(activity.application)

    @Before
    fun resetBus() {
        VpnStatusBus.update(VpnConnectionState.DISCONNECTED)
        idleMain()
    }

    @Test
    fun connectWithoutTokenShowsItsMessageAndStartsNothing() {
        // list() seeds the default server on first read, as ServerRepositoryTest shows, so only
        // the missing token blocks this connect.
        ServerRepository(activity).list()
        val screen = activity.openScreen(R.id.nav_connection)
        screen.findViewById<View>(R.id.connectNowButton).performClick()

        assertEquals("Выбери сервер и укажи токен в разделе Аккаунт", screen.text(R.id.connectionDetailText))
        // Shows that no service intent was sent.
        assertNull(application.nextStartedService)
    }

    @Test
    fun connectAndDisconnectThroughTheService() {
        ServerRepository(activity).list()
        // With a seeded server and a stored token, the connect can go ahead.
        AccountRepository(activity).write(AccountData("ivan", "tok"))
        val screen = activity.openScreen(R.id.nav_connection)

        screen.findViewById<View>(R.id.connectNowButton).performClick()
        // Robolectric's VpnService.prepare asks for consent; the user grants it.
        shadowOf(activity).receiveResult(application.nextStartedActivity, Activity.RESULT_OK, null)
        // The service intent only appears after the consent result has been delivered.
        val connect = application.nextStartedService
        assertEquals(LorvifenVpnService::class.java.name, connect.component!!.className)
        // The endpoint comes from the seeded default server.
        assertEquals("wss://node.example/ws", connect.getStringExtra("endpoint"))
        assertEquals("tok", connect.getStringExtra("token"))

        // Robolectric does not run the service from the recorded intent, so the test builds it
        // with that intent and delivers the start command itself.
        val service = Robolectric.buildService(LorvifenVpnService::class.java, connect).create().startCommand(0, 1)
        idleMain()
        assertEquals("Статус: Подключаемся", screen.text(R.id.connectionStatusText))
        // Moves the main looper clock forward 300 ms so delayed main-thread work runs, after which
        // the status reads connected.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals("Статус: Подключен", screen.text(R.id.connectionStatusText))

        screen.findViewById<View>(R.id.disconnectNowButton).performClick()
        // The disconnect intent goes to the same service instance, as a second start would reach a
        // running service.
        service.withIntent(application.nextStartedService).startCommand(0, 2)
        idleMain()
        assertEquals("Статус: Отключен", screen.text(R.id.connectionStatusText))
        // Confirms the disconnect path reached stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
