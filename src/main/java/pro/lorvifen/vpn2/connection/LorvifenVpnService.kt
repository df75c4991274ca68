/*
 * Runs the VPN connection as a foreground service, driven by two intent actions that the
 * companion's start helpers build. A connect intent carries an endpoint, a token and two settings
 * flags. The service goes to the foreground, reports CONNECTING and launches a main-thread
 * coroutine that connects VpnManager through its single WsVpnProvider, then reports the manager's
 * resulting state, or ERROR. A disconnect cancels a pending connect, disconnects the manager,
 * reports DISCONNECTED and stops the service. connectJob is the only state the two paths share,
 * and scope lives until onDestroy cancels it.
 */
package pro.lorvifen.vpn2.connection

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.VpnService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.core.VpnManager
import pro.lorvifen.vpn2.provider.VPNNode
import pro.lorvifen.vpn2.provider.VPNState
import pro.lorvifen.vpn2.provider.WsVpnProvider
import pro.lorvifen.vpn2.settings.ClientSettings

/**
 * Joins VpnManager and its "ws" provider to the screens: every change is reported on VpnStatusBus.
 */
class LorvifenVpnService : VpnService() {
    /**
     * SupervisorJob keeps a failed child from cancelling the scope, so a later disconnect can
     * still launch. Dispatchers.Main puts status updates and stopSelf on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val provider = WsVpnProvider()
    /**
     * The map is keyed by the provider's own id, so connect(provider.id, ...) finds it.
     * VpnManagerTest shows that any other id throws IllegalStateException.
     */
    private val vpnManager = VpnManager(mapOf(provider.id to provider))
    /**
     * Only the most recent connect coroutine is kept here, and only that one is cancelled by
     * disconnect.
     */
    private var connectJob: Job? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or an unknown action does nothing.
        when (intent?.action) {
            ACTION_CONNECT -> connect(intent)
            ACTION_DISCONNECT -> disconnect()
        }
        // With START_NOT_STICKY the system does not restart the service by itself after its
        // process is killed.
        return START_NOT_STICKY
    }

    private fun connect(intent: Intent) {
        // startConnect uses startForegroundService, which requires the service to call
        // startForeground soon after it starts, so this comes first.
        startForeground(NOTIFICATION_ID, buildNotification())
        VpnStatusBus.update(VpnConnectionState.CONNECTING)
        // Only the endpoint reaches the service, so it also names the node.
        val endpoint = intent.getStringExtra(EXTRA_ENDPOINT).orEmpty()
        // Missing extras become empty strings, not null.
        val node = VPNNode(name = endpoint, endpoint = endpoint, token = intent.getStringExtra(EXTRA_TOKEN).orEmpty())
        // When the extras are absent, insecure certificates default to off and E2EE defaults to
        // on.
        val settings = ClientSettings(
            allowInsecureCertificates = intent.getBooleanExtra(EXTRA_ALLOW_INSECURE, false),
            e2eeEnabled = intent.getBooleanExtra(EXTRA_E2EE, true),
        )
        connectJob = scope.launch {
            try {
                vpnManager.connect(provider.id, node, settings)
                // Reports whatever state the manager ended in, through toConnectionState, rather
                // than assuming CONNECTED.
                VpnStatusBus.update(vpnManager.state().toConnectionState())
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancel from disconnect from being caught below and reported
                // as ERROR.
                throw e
            } catch (e: Exception) {
                // Falls back to toString when the exception has no message.
                VpnStatusBus.update(VpnConnectionState.ERROR, e.message ?: e.toString())
            }
        }
    }

    private fun disconnect() {
        scope.launch {
            // A connect still under way must not report CONNECTED after the disconnect.
            connectJob?.cancel()
            vpnManager.disconnect()
            VpnStatusBus.update(VpnConnectionState.DISCONNECTED)
            // STOP_FOREGROUND_REMOVE also removes the notification. stopSelf then ends the
            // service, which ConnectionTest checks through isStoppedBySelf.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onDestroy() {
        // Cancels every coroutine still running in the scope, including an unfinished connect.
        scope.cancel()
        super.onDestroy()
    }

    private fun buildNotification(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every connect is allowed.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW),
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_vpn)
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val ACTION_CONNECT = "pro.lorvifen.vpn2.action.CONNECT"
        private const val ACTION_DISCONNECT = "pro.lorvifen.vpn2.action.DISCONNECT"
        private const val EXTRA_ENDPOINT = "endpoint"
        private const val EXTRA_TOKEN = "token"
        private const val EXTRA_ALLOW_INSECURE = "allow_insecure_certificates"
        private const val EXTRA_E2EE = "e2ee_enabled"
        private const val CHANNEL_ID = "vpn_status"
        private const val NOTIFICATION_ID = 1

        /**
         * Sent with startForegroundService, which is why connect calls startForeground before
         * anything else.
         */
        fun startConnect(
            context: Context,
            endpoint: String,
            token: String,
            allowInsecureCertificates: Boolean,
            e2eeEnabled: Boolean,
        ) {
            val intent = Intent(context, LorvifenVpnService::class.java)
                .setAction(ACTION_CONNECT)
                .putExtra(EXTRA_ENDPOINT, endpoint)
                .putExtra(EXTRA_TOKEN, token)
                .putExtra(EXTRA_ALLOW_INSECURE, allowInsecureCertificates)
                .putExtra(EXTRA_E2EE, e2eeEnabled)
            context.startForegroundService(intent)
        }

        fun startDisconnect(context: Context) {
            context.startService(Intent(context, LorvifenVpnService::class.java).setAction(ACTION_DISCONNECT))
        }
    }
}

/**
 * Maps the states one to one. The when has no else branch, so adding a VPNState value without a
 * mapping fails to compile.
 */
private fun VPNState.toConnectionState(): VpnConnectionState = when (this) {
    VPNState.DISCONNECTED -> VpnConnectionState.DISCONNECTED
    VPNState.CONNECTING -> VpnConnectionState.CONNECTING
    VPNState.CONNECTED -> VpnConnectionState.CONNECTED
    VPNState.ERROR -> VpnConnectionState.ERROR
}
