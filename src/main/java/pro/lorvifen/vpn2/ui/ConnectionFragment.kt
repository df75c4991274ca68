/*
 * Shows the VPN connection status and the buttons that start or stop the tunnel. A connect tap
 * reads the selected server, the account token and the current settings into a ConnectParams
 * snapshot. It then asks VpnService.prepare whether the system still needs user consent. If so,
 * the snapshot waits in pendingConnect until the consent activity returns. Status text follows
 * VpnStatusBus.state for as long as the view exists.
 */
package pro.lorvifen.vpn2.ui

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.account.AccountRepository
import pro.lorvifen.vpn2.connection.LorvifenVpnService
import pro.lorvifen.vpn2.connection.VpnConnectionState
import pro.lorvifen.vpn2.connection.VpnStatusBus
import pro.lorvifen.vpn2.server.ServerRepository
import pro.lorvifen.vpn2.settings.SettingsRepository

class ConnectionFragment : Fragment() {

    private lateinit var statusText: TextView
    private lateinit var detailText: TextView
    private lateinit var serverRepository: ServerRepository
    private lateinit var accountRepository: AccountRepository
    private lateinit var settingsRepository: SettingsRepository

    /**
     * The launcher is registered in a field initializer because AndroidX requires registration
     * before the fragment is started. The callback clears pendingConnect whether consent was
     * granted or refused, so a later result never reuses old parameters.
     */
    private val vpnPermissionLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            pendingConnect?.let {
                LorvifenVpnService.startConnect(
                    context = requireContext(),
                    endpoint = it.endpoint,
                    token = it.token,
                    allowInsecureCertificates = it.allowInsecureCertificates,
                    e2eeEnabled = it.e2eeEnabled,
                )
            }
        }
        pendingConnect = null
    }

    /**
     * This is declared after the launcher, but that order is harmless: the callback reads it only
     * at run time, after both fields are initialized. It is non-null only between launching the
     * consent screen and getting its result.
     */
    private var pendingConnect: ConnectParams? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_connection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        statusText = view.findViewById(R.id.connectionStatusText)
        detailText = view.findViewById(R.id.connectionDetailText)
        // The repositories are lateinit and created here from the attached context, so the click
        // handlers below may use them only after the view exists.
        serverRepository = ServerRepository(requireContext())
        accountRepository = AccountRepository(requireContext())
        settingsRepository = SettingsRepository(requireContext())

        val connectButton = view.findViewById<Button>(R.id.connectNowButton)
        val disconnectButton = view.findViewById<Button>(R.id.disconnectNowButton)

        connectButton.setOnClickListener {
            val selected = serverRepository.selectedServer()
            val account = accountRepository.read()
            // With no selected server or a blank token, only a hint is shown and no VPN permission
            // is requested.
            if (selected == null || account.token.isBlank()) {
                detailText.text = "Выбери сервер и укажи токен в разделе Аккаунт"
                return@setOnClickListener
            }
            // Settings are read on each tap, so the latest insecure-certificate and E2EE toggles
            // reach the service.
            val settings = settingsRepository.read()
            requestVpnPermissionAndConnect(
                ConnectParams(
                    endpoint = selected.endpoint,
                    token = account.token,
                    allowInsecureCertificates = settings.allowInsecureCertificates,
                    e2eeEnabled = settings.e2eeEnabled,
                ),
            )
        }

        disconnectButton.setOnClickListener {
            LorvifenVpnService.startDisconnect(requireContext())
        }

        // Collecting in the view lifecycle scope stops when the view is destroyed, so state
        // updates never write into TextViews that are gone. lastError is read only when a state is
        // emitted, so a change to lastError alone does not refresh the detail text.
        viewLifecycleOwner.lifecycleScope.launch {
            VpnStatusBus.state.collect { state ->
                statusText.text = "Статус: ${state.toHumanReadable()}"
                // Keep the previous detail text when there is no error to show
                detailText.text = VpnStatusBus.lastError ?: detailText.text
            }
        }
    }

    private fun requestVpnPermissionAndConnect(params: ConnectParams) {
        // prepare returns null once the app already holds VPN consent, and then the service is
        // started straight away.
        val prepareIntent = VpnService.prepare(requireContext())
        if (prepareIntent != null) {
            pendingConnect = params
            vpnPermissionLauncher.launch(prepareIntent)
            return
        }
        LorvifenVpnService.startConnect(
            context = requireContext(),
            endpoint = params.endpoint,
            token = params.token,
            allowInsecureCertificates = params.allowInsecureCertificates,
            e2eeEnabled = params.e2eeEnabled,
        )
    }

    private data class ConnectParams(
        val endpoint: String,
        val token: String,
        val allowInsecureCertificates: Boolean,
        val e2eeEnabled: Boolean,
    )
}

/**
 * The when has no else branch, so a new VpnConnectionState value must get a label here before the
 * code compiles.
 */
internal fun VpnConnectionState.toHumanReadable(): String = when (this) {
    VpnConnectionState.DISCONNECTED -> "Отключен"
    VpnConnectionState.CONNECTING -> "Подключаемся"
    VpnConnectionState.CONNECTED -> "Подключен"
    VpnConnectionState.ERROR -> "Ошибка"
}
