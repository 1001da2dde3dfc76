/*
 * Turns JSON text from a stream, byte array, reader, file or string into plain Kotlin collections.
 * Every readJson overload first reads the whole input into one string. readRawData then parses it
 * as a JSONObject and hands it to jsonToMap, which walks it with the mutually recursive toMap and
 * toList.
 */
package ly.img.android.serializer._3.type

import java.io.File
import java.io.InputStream
import java.io.Reader
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONObject

object IMGLYJsonReader {

    /**
     * Parses a JSON object string into a map
     */
    private fun readRawData(data: String): Map<String, Any> {
        // The text must hold a JSON object at top level; otherwise org.json throws JSONException,
        // which passes straight out of every readJson.
        val rawData = JSONObject(data)
        return jsonToMap(rawData)
    }

    @JvmOverloads
    fun readJson(input: InputStream, readInputImage: Boolean = false): Map<String, Any> {
        // use closes the stream after reading; Kotlin's bufferedReader decodes as UTF-8 by
        // default.
        return readRawData(input.bufferedReader().use { it.readText() })
    }

    @JvmOverloads
    fun readJson(input: ByteArray, readInputImage: Boolean = false): Map<String, Any> {
        return readRawData(String(input, Charsets.UTF_8))
    }

    @JvmOverloads
    fun readJson(input: Reader, readInputImage: Boolean = false): Map<String, Any> {
        return readRawData(input.readText())
    }

    @JvmOverloads
    fun readJson(input: File, readInputImage: Boolean = false): Map<String, Any> {
        return readRawData(input.readText())
    }

    @JvmOverloads
    fun readJson(input: String, readInputImage: Boolean = false): Map<String, Any> {
        return readRawData(input)
    }

    fun jsonToMap(json: JSONObject): Map<String, Any> {
        var retMap: Map<String, Any> = HashMap()
        // Identity check against the org.json null sentinel; on a match the empty map created
        // above is returned.
        if (json !== JSONObject.NULL) {
            retMap = toMap(json)
        }
        return retMap
    }

    fun toMap(jsonObject: JSONObject): Map<String, Any> {
        // A HashMap, so the key order of the JSON text is not kept.
        val map: MutableMap<String, Any> = HashMap()
        val keysItr = jsonObject.keys()
        while (keysItr.hasNext()) {
            val key: String = keysItr.next()
            // Values that are neither arrays nor objects stay as org.json returns them, such as
            // String, Number, Boolean or JSONObject.NULL.
            var value: Any = jsonObject.get(key)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            map[key] = value
        }
        return map
    }

    fun toList(array: JSONArray): List<Any> {
        val list: MutableList<Any> = ArrayList()
        for (i in 0 until array.length()) {
            var value: Any = array.get(i)
            if (value is JSONArray) {
                value = toList(value)
            } else if (value is JSONObject) {
                value = toMap(value)
            }
            list.add(value)
        }
        return list
    }
}
