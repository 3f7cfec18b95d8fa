/*
 * Covers GeoAssets' marker and copyAtomic, which replaces a target file. The marker is text whose
 * first line is a stamp and whose other lines give name=size for each asset. upToDate checks it
 * against a stamp and a size map.
 */
package com.github.callanix.flutter_v2ray.v2ray.utils

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class GeoAssetsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val sizes = mapOf("geosite.dat" to 500L, "geoip.dat" to 300L)

    @Test
    fun writtenMarkerIsUpToDateForTheSameStampAndSizes() {
        val stamp = GeoAssets.stamp(7, 1000)
        GeoAssets.writeMarker(tmp.root, GeoAssets.buildMarker(stamp, sizes))
        val marker = GeoAssets.readMarker(tmp.root)
        // stamp(7, 1000) renders as "7:1000", followed by name=size lines in map order.
        assertEquals("7:1000\ngeosite.dat=500\ngeoip.dat=300\n", marker)
        assertTrue(GeoAssets.upToDate(marker, stamp, sizes))
        assertFalse(GeoAssets.upToDate(marker, GeoAssets.stamp(8, 1000), sizes))
        assertFalse(GeoAssets.upToDate(marker, stamp, sizes + ("geoip.dat" to 301L)))
    }

    @Test
    fun incompleteOrBrokenMarkersAreStale() {
        // An asset with size -1 that the marker lacks does not count as matching, and a
        // non-numeric or missing size line also leaves the marker stale.
        assertFalse(GeoAssets.upToDate(GeoAssets.buildMarker("s", mapOf("geoip.dat" to 300L)), "s",
            mapOf("geosite.dat" to -1L, "geoip.dat" to 300L)))
        assertFalse(GeoAssets.upToDate("s\ngeosite.dat=500\ngeoip.dat=x\n", "s", sizes))
        assertFalse(GeoAssets.upToDate("s\ngeosite.dat=500\n", "s", sizes))
        // CR LF endings and any line order are accepted, and a repeated name takes its last value,
        // 500, so this marker matches.
        assertTrue(GeoAssets.upToDate("s\r\ngeoip.dat=300\r\ngeosite.dat=1\ngeosite.dat=500", "s", sizes))
    }

    @Test
    fun markerMissingOrOversizedReadsAsNone() {
        assertNull(GeoAssets.readMarker(tmp.root))
        // A 4 097-character marker reads as null, like a missing one.
        File(tmp.root, GeoAssets.MARKER).writeText("x".repeat(4097))
        assertNull(GeoAssets.readMarker(tmp.root))
    }

    @Test
    fun copyReplacesTheTargetAndClosesTheInput() {
        val dst = File(tmp.root, "geoip.dat").apply { writeText("old") }
        var closed = 0
        val input = object : ByteArrayInputStream(ByteArray(70_000)) {
            override fun close() { closed++ }
        }
        // The returned count equals the bytes written, the input is closed once, and only the
        // target remains in the folder, so no temporary file is left.
        assertEquals(70_000L, GeoAssets.copyAtomic(input, dst))
        assertEquals(70_000L, dst.length())
        assertEquals(1, closed)
        assertEquals(listOf("geoip.dat"), tmp.root.list()!!.toList())
    }

    @Test(expected = IOException::class)
    fun copyIntoMissingFolderFails() {
        // copyAtomic does not create a missing parent folder; it throws IOException.
        GeoAssets.copyAtomic(ByteArrayInputStream(ByteArray(1)), File(tmp.root, "absent/geoip.dat"))
    }
}
