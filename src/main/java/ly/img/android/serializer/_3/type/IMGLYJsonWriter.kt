/*
 * Builds JSON text from nested maps, lists and arrays and sends it to a stream, writer, file, byte
 * array or string. Every entry point goes through writerJsonAsString, which converts with the
 * recursive dataToJson and prints the result compactly.
 */
package ly.img.android.serializer._3.type

import java.io.File
import java.io.OutputStream
import java.io.Writer

import org.json.JSONArray
import org.json.JSONObject

object IMGLYJsonWriter {

    fun writerJson(data: Map<String, Any?>, output: OutputStream) {
        // Encodes as UTF-8 and leaves the stream open for the caller.
        output.write(writerJsonAsString(data).toByteArray(charset("UTF-8")))
    }

    fun writerJsonAsByteArray(data: Map<String, Any?>): ByteArray {
        return writerJsonAsString(data).toByteArray(charset("UTF-8"))
    }

    fun writerJson(data: Map<String, Any?>, output: Writer) {
        output.write(writerJsonAsString(data))
    }

    fun writerJson(data: Map<String, Any?>, output: File) {
        // use closes the file stream even when writing fails.
        output.outputStream().use {
            writerJson(data, it)
        }
    }

    /**
     * Writes the data map to a JSON String
     */
    fun writerJsonAsString(data: Map<String, Any?>): String {
        return dataToJson(data).toString()
    }

    fun dataToJson(data: Any?): Any? {
        var d = data
        if (data is Map<*, *>) {
            val json = JSONObject()
            data.forEach {
                // Keys are turned into strings by the template, so a null key becomes "null";
                // org.json's put drops the key when the value is null.
                json.put("${it.key}", dataToJson(it.value))
            }
            d = json
        } else if (data is List<*>) {
            val json = JSONArray()
            data.forEach {
                json.put(dataToJson(it))
            }
            d = json
        } else if (data is Array<*>) {
            val json = JSONArray()
            data.forEach {
                json.put(dataToJson(it))
            }
            d = json
        }
        // Anything other than a map, list or array is returned unchanged.
        return d
    }
}
