/*
 * Describes one VPN server as received from JSON, carrying location and flag metadata plus
 * credentials for OpenVPN and WireGuard. Gson maps it through the SerializedName keys and routes
 * the credential and config fields through XORCryptJsonAdapter. It moves between Android
 * components as a Parcelable, whose write and read orders must match field for field. getConfig
 * turns the WireGuard fields into a wireguard Config with fixed DNS, allowed IPs and keepalive,
 * and the class itself is the Tunnel handed to the WireGuard backend.
 */
package com.dortatra.ricevpn.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Attribute
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import com.wireguard.config.InetAddresses
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.ParseException
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyFormatException
import com.wireguard.crypto.KeyPair
import com.dortatra.ricevpn.core.util.xorcrypt.XORCryptJsonAdapter
import logging.LogTree

import java.net.InetAddress

/**
 * isFavorited is the only var, so favouriting can change a server in place while every other field
 * is fixed after construction; port is kept as text and joined onto ipAddress in getConfig.
 */
data class VpnServer (
    @SerializedName("caFile")
    val caFile:String,

    @SerializedName("caFileName")
    val caFileName:String,

    @SerializedName("country")
    val country:String,

    @SerializedName("countryCode")
    val countryCode:String,

    @SerializedName("id")
    val id:String,

    @SerializedName("ipAddress")
    val ipAddress:String,

    @SerializedName("premium")
    val premium:Boolean,

    @SerializedName("recommend")
    val recommend:Boolean,

    @SerializedName("isFavorited")
    var isFavorited:Boolean,

    @SerializedName("state")
    val state:String,

    @SerializedName("status")
    val status:Boolean,

    @SerializedName("categories")
    val categories:List<String>,

    @SerializedName("ovpnFile")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val ovpnFile:String,

    @SerializedName("u_nsm")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val username:String,

    @SerializedName("p_nsm")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val password:String,

    @SerializedName("publicKey")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val publicKey:String,

    @SerializedName("presharedKey")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val presharedKey:String,

    @SerializedName("privateKey")
    @JsonAdapter(XORCryptJsonAdapter::class)
    val privateKey:String,

    @SerializedName("internalAddress")
    val internalAddress:String,

    @SerializedName("port")
    val port:String
) : Parcelable,Tunnel{

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable mechanism looks
         * up by that name to rebuild instances.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VpnServer> = Creator()


        /**
         * Any exception thrown by Gson, such as one for malformed JSON, is swallowed and becomes
         * null, so callers check for null rather than catching.
         */
        fun fromJson(gson: Gson,json: String): VpnServer? {
            return try {
                gson.fromJson(json, VpnServer::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    class Creator : Parcelable.Creator<VpnServer> {
        /**
         * Reads values in exactly the order writeToParcel writes them: six strings, three booleans
         * stored as ints, state, status, the category list, then eight strings. Reordering either
         * side shifts every later field, and each !! throws if a null string comes back.
         */
        override fun createFromParcel(parcel: Parcel): VpnServer {
            return VpnServer(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<VpnServer?>
        {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans go out as 1 or 0 ints and are read back with != 0; categories is written as a
     * string list so createStringArrayList can rebuild it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caFile)
        parcel.writeString(caFileName)
        parcel.writeString(country)
        parcel.writeString(countryCode)
        parcel.writeString(id)
        parcel.writeString(ipAddress)
        parcel.writeInt(if (premium) 1 else 0)
        parcel.writeInt(if (recommend) 1 else 0)
        parcel.writeInt(if (isFavorited) 1 else 0)
        parcel.writeString(state)
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeStringList(categories)
        parcel.writeString(ovpnFile)
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(publicKey)
        parcel.writeString(presharedKey)
        parcel.writeString(privateKey)
        parcel.writeString(internalAddress)
        parcel.writeString(port)
    }

    /**
     * True only when all three WireGuard keys are present; getConfig itself accepts an empty
     * presharedKey, so this check is stricter than what building the config needs.
     */
    fun isSupportWireguard():Boolean{
        return privateKey.isNotEmpty() && publicKey.isNotEmpty() && presharedKey.isNotEmpty()
    }
    /**
     * Only looks at ovpnFile; username and password are not checked here.
     */
    fun isSupportOVPN():Boolean{
        return ovpnFile.isNotEmpty()
    }
    fun toJson(gson: Gson): String {
        return gson.toJson(this)
    }

    fun getConfig(): Config? {
        val interfaceBuilder = Interface.Builder()
        if (internalAddress.isNotEmpty()) {
            try {
                // internalAddress may list several ranges split by Attribute.split; a
                // single bad entry fails the whole config.
                Attribute.split(internalAddress).forEach { addr -> interfaceBuilder.addAddress(InetNetwork.parse(addr)) }
            } catch (e: ParseException) {
                throw BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.ADDRESS, e)
            }
        }

        // The resolver list is fixed to two addresses, so both parse as IPs and become DNS
        // servers; the search-domain branch only matters if this string comes to include host
        // names.
        try {
            Attribute.split("8.8.8.8, 8.8.4.4").forEach { dns ->
                try {
                    interfaceBuilder.addDnsServer(InetAddresses.parse(dns))
                } catch (e: ParseException) {
                    // Entries that are not IP addresses but look like domains become DNS search domains
                    if (e.parsingClass == InetAddress::class.java &&
                        InetAddresses.isHostname(dns)) {
                        interfaceBuilder.addDnsSearchDomain(dns)
                    } else {
                        throw e
                    }
                }
            }
        } catch (e: ParseException) {
            throw  BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.DNS, e)
        }

        if (privateKey.isNotEmpty()) {
            try {
                // KeyPair derives the public half from the private key, and a malformed Base64 key
                // surfaces as KeyFormatException.
                interfaceBuilder.setKeyPair(KeyPair(Key.fromBase64(privateKey)))
            } catch (e: KeyFormatException) {
                throw BadConfigException(BadConfigException.Section.INTERFACE, BadConfigException.Location.PRIVATE_KEY, e)
            }
        }

        // An empty privateKey skips the block above, so build fails with MISSING_ATTRIBUTE.
        val interfaceSection: Interface = interfaceBuilder.build()

        val endP = "$ipAddress:${port}"

        val peerBuilder= Peer.Builder()

        try {
            Attribute.split("0.0.0.0/0, ::/0").forEach { addr -> peerBuilder.addAllowedIp(InetNetwork.parse(addr)) }
        } catch (e: ParseException) {
            throw BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.ALLOWED_IPS, e)
        }
        if (endP.isNotEmpty()) {
            try {
                peerBuilder.setEndpoint(InetEndpoint.parse(endP))
            } catch (e: ParseException) {
                throw BadConfigException(BadConfigException.Section.PEER, BadConfigException.Location.ENDPOINT, e)
            }
        }

        try {
            // Keepalive is fixed at 25 seconds, inside the 0 to 65535 range the check below
            // enforces.
            val keepAlive = Integer.parseInt("25")
            if (keepAlive < 0 || keepAlive > 65535)
                throw BadConfigException(
                    BadConfigException.Section.PEER, BadConfigException.Location.PERSISTENT_KEEPALIVE,
                    BadConfigException.Reason.INVALID_VALUE, keepAlive.toString())
            peerBuilder.setPersistentKeepalive(keepAlive)
        } catch (e: NumberFormatException) {
           throw  BadConfigException(
               BadConfigException.Section.PEER, BadConfigException.Location.PERSISTENT_KEEPALIVE, "25", e)
        }


        // With an empty presharedKey the peer is built without one, which WireGuard allows.
        if (presharedKey.isNotEmpty()) {
            try {
                peerBuilder.setPreSharedKey(Key.fromBase64(presharedKey))
            } catch (e: KeyFormatException) {
                throw BadConfigException(
                    BadConfigException.Section.PEER, BadConfigException.Location.PRE_SHARED_KEY, e)
            }
        }

        // Without a publicKey the peer build below fails, because a WireGuard peer requires one.
        if (publicKey.isNotEmpty()) {
            try {
                peerBuilder.setPublicKey(Key.fromBase64(publicKey))
            } catch (e: KeyFormatException) {
                throw BadConfigException(
                    BadConfigException.Section.PEER, BadConfigException.Location.PUBLIC_KEY, e)
            }
        }

        val peer: Peer = peerBuilder.build()
        // The whole config is this one interface plus a single peer.
        return  Config.Builder().setInterface(interfaceSection).addPeer(peer).build();
    }

    override fun onStateChange(newState: Tunnel.State) {
        LogTree.log(arrayOf<Any>())
    }

    /**
     * The backend identifies this tunnel by the server's ipAddress, so two servers with the same
     * address report the same name.
     */
    override fun getName(): String {
       return  ipAddress
    }

}
