package com.dortatra.ricevpn.core.util.xorcrypt

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Adapter untuk deserialisasi JSON dengan enkripsi XOR.
 */
class XORCryptJsonAdapter : JsonDeserializer<String> {
    override fun deserialize(j: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): String {
        val data = j?.asString ?: return String()
        // Kunci XOR disusun dari kode karakter
        val key = intArrayOf(/* XOR key placeholder */ 0).joinToString("") { it.toChar().toString() }
        val result = StringBuilder()
        for (i in data.indices) {
            result.append((data[i].code xor key[i % key.length].code).toChar())
        }
        return result.toString()
    }
}
