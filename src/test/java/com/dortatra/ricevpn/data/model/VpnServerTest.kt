/*
 * Parses one server entry from the data.json resource with VpnServer.fromJson and checks its
 * fields and the WireGuard config built by getConfig. It also checks the errors a bad key raises,
 * a Parcel round trip of a UISection, and how UserInfo reads expiredAt. server applies an optional
 * edit to a fresh copy of the JSON before parsing, so each case starts from the same entry.
 */
package com.dortatra.ricevpn.data.model

import android.os.Parcel
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.wireguard.config.BadConfigException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnServerTest {
    private val gson = Gson()

    /** The New York server of the API stand-in's data, as the API sends it. */
    private fun serverJson(): JsonObject {
        val data = JsonParser.parseString(javaClass.classLoader!!.getResource("data.json")!!.readText()).asJsonObject
        // Takes the second servers entry and copies the top-level caFile and caFileName into it.
        return data["servers"].asJsonArray[1].asJsonObject.apply { add("caFile", data["caFile"]); add("caFileName", data["caFileName"]) }
    }

    private fun server(change: JsonObject.() -> Unit = {}) = VpnServer.fromJson(gson, serverJson().apply(change).toString())!!

    @Test
    fun readsTheApiFieldsAndBuildsTheWireGuardConfig() {
        val server = server()
        assertEquals("vpn-us-ny-1", server.username)
        assertTrue(server.ovpnFile.startsWith("client\n"))
        val config = server.getConfig()!!
        val peer = config.peers.single()
        assertEquals("203.0.113.10:51820", peer.endpoint.get().toString())
        assertEquals(25, peer.persistentKeepalive.get())
        assertEquals(2, peer.allowedIps.size)
        assertEquals("10.7.0.2/32", config.`interface`.addresses.single().toString())
        assertEquals(2, config.`interface`.dnsServers.size)
    }

    @Test
    fun badOrMissingKeysFailWhereTheyStand() {
        // Returns where and why getConfig failed; reaching the throw means no BadConfigException
        // was raised.
        fun location(change: JsonObject.() -> Unit) = try {
            server(change).getConfig()
            throw AssertionError("no error")
        } catch (e: BadConfigException) {
            e.location to e.reason
        }
        // A malformed key only pins the location, while an empty one must also be reported as
        // missing.
        assertEquals(BadConfigException.Location.PRIVATE_KEY, location { addProperty("privateKey", "bad") }.first)
        assertEquals(BadConfigException.Location.PRIVATE_KEY to BadConfigException.Reason.MISSING_ATTRIBUTE, location { addProperty("privateKey", "") })
        assertEquals(BadConfigException.Location.PUBLIC_KEY to BadConfigException.Reason.MISSING_ATTRIBUTE, location { addProperty("publicKey", "") })
        assertEquals(BadConfigException.Location.ADDRESS, location { addProperty("internalAddress", "10.7.0.300/32") }.first)
        // Broken JSON gives null from fromJson instead of an exception.
        assertNull(VpnServer.fromJson(gson, "{not json"))
    }

    @Test
    fun parcelsBackToTheSameServerAndSection() {
        val section = UISection(title = "United States", servers = listOf(server(), server { addProperty("premium", true) }))
        val parcel = Parcel.obtain()
        section.writeToParcel(parcel, 0)
        // Rewinds the parcel so reading starts at the first byte written.
        parcel.setDataPosition(0)
        assertEquals(section, UISection.CREATOR.createFromParcel(parcel))
    }

    @Test
    fun readsTheExpiryDateAndFallsBackOnBadOnes() {
        // Builds the JSON with expiredAt quoted, or as the literal null when the argument is null.
        fun user(expiredAt: String?) = gson.fromJson(
            """{"email":"","id":"1","isAnonymous":true,"isPremium":false,"totalDownload":0,"totalUpload":0,"expiredAt":${expiredAt?.let { "\"$it\"" }}}""",
            UserInfo::class.java,
        )
        assertEquals(
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.US).parse("2026-12-01T10:00:00"),
            user("2026-12-01T10:00:00").expiredAt,
        )
        assertNull(user(null).expiredAt)
        // An unparseable date falls back to about the current time, checked to within a minute.
        assertTrue(System.currentTimeMillis() - user("soon").expiredAt!!.time < 60_000)
    }
}
