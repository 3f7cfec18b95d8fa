/*
 * A titled, icon-tagged group of VPN servers for list display. It is Parcelable by hand so that it
 * can travel in a Bundle. It also supplies a DiffUtil callback for adapters.
 */
package com.dortatra.ricevpn.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

data class UISection(
    val iconRes: Int = 0,
    val title: String,
    val servers: List<VpnServer> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(iconRes)
        parcel.writeString(title)
        // The count is written before the servers so that createFromParcel knows how many to read
        // back; both methods must keep the same field order.
        parcel.writeInt(servers.size).also {
            for (server in servers) {
                server.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UISection> = object : Parcelable.Creator<UISection> {
            override fun createFromParcel(parcel: Parcel): UISection {
                // Reads the fields in exactly the order writeToParcel wrote them, and the !!
                // throws if the title came back null.
                return UISection(
                    parcel.readInt(),
                    parcel.readString()!!,
                    mutableListOf<VpnServer>().also {
                        parcel.readInt().also { size ->
                            for (i in 0 until size) {
                                // Each server is rebuilt with VpnServer's own creator, matching
                                // its writeToParcel call on the write side.
                                it.add(VpnServer.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<UISection?> {
                return arrayOfNulls(size)
            }
        }

        val DIFF = object : DiffUtil.ItemCallback<UISection>() {
            override fun areItemsTheSame(oldItem: UISection, newItem: UISection): Boolean {
                // The title is the identity key, so two sections with the same title count as one
                // item, and only their contents are then compared.
                return oldItem.title == newItem.title
            }

            override fun areContentsTheSame(oldItem: UISection, newItem: UISection): Boolean {
                // Data class equality compares iconRes, title and the full server list.
                return oldItem == newItem
            }
        }
    }
}
