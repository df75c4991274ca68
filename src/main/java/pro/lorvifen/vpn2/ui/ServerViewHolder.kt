/*
 * Holds one server row and caches its three views. bind sets the name, a subtitle of country and
 * endpoint, and shows the badge only when the row is selected. The click listener is replaced on
 * each bind, so a recycled row reports its current item.
 */
package pro.lorvifen.vpn2.ui

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import pro.lorvifen.vpn2.R
import pro.lorvifen.vpn2.data.ServerNode

internal class ServerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.serverItemTitle)
    private val subtitle: TextView = view.findViewById(R.id.serverItemSubtitle)
    private val selectedBadge: TextView = view.findViewById(R.id.serverItemSelected)

    fun bind(item: ServerNode, selected: Boolean, onSelect: (ServerNode) -> Unit) {
        title.text = item.name
        subtitle.text = "${item.country}  ${item.endpoint}"
        selectedBadge.visibility = if (selected) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onSelect(item) }
    }
}
