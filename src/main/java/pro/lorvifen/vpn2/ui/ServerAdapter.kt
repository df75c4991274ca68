/*
 * Feeds a RecyclerView with server rows and marks the selected one. submit replaces both the list
 * and the selected id, then redraws every row. Each bind compares a row's id with selectedId to
 * show or hide its badge, and passes taps on to onSelect.
 */
package pro.lorvifen.vpn2.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.data.ServerNode

internal class ServerAdapter(
    private val onSelect: (ServerNode) -> Unit,
) : RecyclerView.Adapter<ServerViewHolder>() {

    private val items = mutableListOf<ServerNode>()
    /**
     * A null id, or one matching no item, leaves every row unmarked.
     */
    private var selectedId: String? = null

    fun submit(newItems: List<ServerNode>, selectedId: String?) {
        items.clear()
        items.addAll(newItems)
        this.selectedId = selectedId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_server, parent, false)
        return ServerViewHolder(v)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, item.id == selectedId, onSelect)
    }
}
