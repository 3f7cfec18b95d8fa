package com.dortatra.ricevpn.core.util.xorcrypt

import com.google.gson.i_2
import com.google.gson.j_2

/**
 * Adapter untuk deserialisasi JSON dengan enkripsi XOR.
 */
class XORCryptJsonAdapter : i_2 {
    override fun a(j: j_2?): String {
        val data = j?.b() ?: return String()
        // Kunci XOR disusun dari kode karakter
        val key = intArrayOf(/* XOR key placeholder */ 0).joinToString("") { it.toChar().toString() }
        val result = StringBuilder()
        for (i in data.indices) {
            result.append((data[i].code xor key[i % key.length].code).toChar())
        }
        return result.toString()
    }
}
