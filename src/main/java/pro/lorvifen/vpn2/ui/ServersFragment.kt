/*
 * Shows the stored servers, lets the user select one and add new ones. A ServerRepository created
 * in onViewCreated holds the servers and the selected id. The adapter's click callback selects a
 * server, then redraws the header text and the list so the highlight follows the choice. The add
 * button checks the inputs, stores the server, clears the fields and reloads the list. refreshList
 * and renderSelected use lateinit fields that are set in onViewCreated, so neither may run before
 * it.
 */
package pro.lorvifen.vpn2.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.server.ServerRepository

class ServersFragment : Fragment() {
    private lateinit var serverRepository: ServerRepository
    private lateinit var adapter: ServerAdapter
    private lateinit var selectedInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_servers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        serverRepository = ServerRepository(requireContext())
        selectedInfo = view.findViewById(R.id.selectedServerInfo)

        val recycler = view.findViewById<RecyclerView>(R.id.serversRecycler)
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // Both redraws are needed because the list is submitted together with the selected id;
        // without refreshList it would keep marking the previous server.
        adapter = ServerAdapter { server ->
            serverRepository.select(server.id)
            renderSelected()
            refreshList()
        }
        recycler.adapter = adapter

        val nameInput = view.findViewById<EditText>(R.id.serverNameInput)
        val endpointInput = view.findViewById<EditText>(R.id.serverEndpointInput)
        val countryInput = view.findViewById<EditText>(R.id.serverCountryInput)
        val addButton = view.findViewById<Button>(R.id.addServerButton)
        val statusText = view.findViewById<TextView>(R.id.serverStatusText)

        addButton.setOnClickListener {
            // Inputs are trimmed first, so a whitespace-only name or endpoint counts as blank,
            // while country is allowed to stay empty.
            val name = nameInput.text.toString().trim()
            val endpoint = endpointInput.text.toString().trim()
            val country = countryInput.text.toString().trim()

            if (name.isBlank() || endpoint.isBlank()) {
                statusText.text = "Заполни имя сервера и endpoint"
                return@setOnClickListener
            }

            if (!endpoint.startsWith("ws://") && !endpoint.startsWith("wss://")) {
                statusText.text = "Endpoint должен начинаться с ws:// или wss://"
                return@setOnClickListener
            }

            // Adding does not change the selection, so only the list is refreshed and the header
            // text stays as it was.
            serverRepository.add(name, endpoint, country)
            nameInput.text?.clear()
            endpointInput.text?.clear()
            countryInput.text?.clear()
            statusText.text = "Сервер добавлен"
            refreshList()
        }

        // The first render happens after adapter and selectedInfo are assigned; calling either
        // method earlier would throw on the uninitialized lateinit fields.
        refreshList()
        renderSelected()
    }

    private fun refreshList() {
        adapter.submit(serverRepository.list(), serverRepository.selectedId())
    }

    private fun renderSelected() {
        val selected = serverRepository.selectedServer()
        selectedInfo.text = if (selected == null) {
            "Выбранный сервер: не задан"
        } else {
            "Выбранный сервер: ${selected.name} (${selected.endpoint})"
        }
    }
}
