/*
 * Keeps a list of server nodes as one JSON array string in a private SharedPreferences file, and
 * the id of the chosen node under a separate key. list() parses that array back into ServerNode
 * objects. When nothing is stored yet, list() stores one default node, selects it and returns it.
 * add() and selectedServer() both read through list(), so calling either on a first run also
 * creates the default node. Writes use apply(), so a later read in the same process sees the new
 * values at once.
 */
package pro.lorvifen.vpn2.server

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import pro.lorvifen.vpn2.data.ServerNode
import java.util.UUID

class ServerRepository(context: Context) {
    private val prefs = context.getSharedPreferences("lorvifen_vpn2_servers", Context.MODE_PRIVATE)

    fun list(): List<ServerNode> {
        val raw = prefs.getString(KEY_SERVERS_JSON, null)
        if (raw.isNullOrBlank()) {
            // First run: store a default server and make it the selected one.
            val defaults = listOf(
                ServerNode(
                    id = UUID.randomUUID().toString(),
                    name = "node.example",
                    endpoint = "wss://node.example/ws",
                    country = "NL",
                )
            )
            saveAll(defaults)
            select(defaults.first().id)
            return defaults
        }

        // JSONArray throws if the stored text is not a valid array, and getString throws when id,
        // name or endpoint is missing. A missing country becomes an empty string.
        val array = JSONArray(raw)
        return buildList {
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                add(
                    ServerNode(
                        id = item.getString("id"),
                        name = item.getString("name"),
                        endpoint = item.getString("endpoint"),
                        country = item.optString("country", ""),
                    )
                )
            }
        }
    }

    fun saveAll(servers: List<ServerNode>) {
        val array = JSONArray()
        servers.forEach { server ->
            val item = JSONObject()
            item.put("id", server.id)
            item.put("name", server.name)
            item.put("endpoint", server.endpoint)
            item.put("country", server.country)
            array.put(item)
        }
        prefs.edit().putString(KEY_SERVERS_JSON, array.toString()).apply()
    }

    /**
     * Reads the whole list, appends a node with a fresh random UUID and rewrites the full array.
     * The selection is left unchanged, and duplicate names or endpoints are not checked.
     */
    fun add(name: String, endpoint: String, country: String) {
        val list = list().toMutableList()
        list.add(
            ServerNode(
                id = UUID.randomUUID().toString(),
                name = name,
                endpoint = endpoint,
                country = country,
            )
        )
        saveAll(list)
    }

    fun selectedId(): String? = prefs.getString(KEY_SELECTED_ID, null)

    fun select(serverId: String) {
        prefs.edit().putString(KEY_SELECTED_ID, serverId).apply()
    }

    /**
     * Returns null when no id is stored or when the stored id matches no node in the current list.
     */
    fun selectedServer(): ServerNode? {
        val id = selectedId() ?: return null
        return list().firstOrNull { it.id == id }
    }

    companion object {
        private const val KEY_SERVERS_JSON = "servers_json"
        private const val KEY_SELECTED_ID = "selected_id"
    }
}
