/*
 * Tests the JSON reader and writer and the color, date and version value types. The reader turns
 * JSON text into nested Maps and Lists from every kind of input. The writer takes maps, lists and
 * arrays, drops null-valued entries, and produces the same text for every output kind.
 */
package ly.img.android.serializer._3.type

import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.StringWriter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {

  /**
   * Integers read as Int, fractions as Double, and JSON null stays JSONObject.NULL rather than
   * Kotlin null.
   */
  private val text = """{"a": 1, "b": [1.5, "x", [true], {"c": null}], "d": {"e": "f"}}"""
  private val expected = mapOf(
    "a" to 1,
    "b" to listOf(1.5, "x", listOf(true), mapOf("c" to JSONObject.NULL)),
    "d" to mapOf("e" to "f")
  )

  @Test
  fun readsJsonTextFromEveryInputIntoMapsAndLists() {
    // All five inputs (String, bytes, stream, Reader, File) must give the same map.
    val file = File.createTempFile("json", ".json").apply { writeText(text) }
    assertEquals(expected, IMGLYJsonReader.readJson(text))
    assertEquals(expected, IMGLYJsonReader.readJson(text.toByteArray()))
    assertEquals(expected, IMGLYJsonReader.readJson(text.byteInputStream()))
    assertEquals(expected, IMGLYJsonReader.readJson(text.reader()))
    assertEquals(expected, IMGLYJsonReader.readJson(file))
  }

  @Test
  fun writesMapsListsAndArraysToEveryOutputAndDropsNullValues() {
    val data = mapOf("a" to 1, "b" to arrayOf("x", listOf(2.5)), "gone" to null)
    val json = IMGLYJsonWriter.writerJsonAsString(data)
    // The array reads back as a List, and the null-valued "gone" entry is absent.
    assertEquals(mapOf("a" to 1, "b" to listOf("x", listOf(2.5))), IMGLYJsonReader.readJson(json))

    val stream = ByteArrayOutputStream().also { IMGLYJsonWriter.writerJson(data, it) }
    val writer = StringWriter().also { IMGLYJsonWriter.writerJson(data, it) }
    val file = File.createTempFile("json", ".json").also { IMGLYJsonWriter.writerJson(data, it) }
    // Each output must match the string form exactly; the stream bytes are decoded as UTF-8.
    assertEquals(json, String(IMGLYJsonWriter.writerJsonAsByteArray(data)))
    assertEquals(json, stream.toString("UTF-8"))
    assertEquals(json, writer.toString())
    assertEquals(json, file.readText())
  }

  @Test
  fun colorReadsRgbAndRgbaPartsAndWritesRgba() {
    // Starts from Color.BLUE so that a rejected input shows up as an unchanged color.
    fun read(parts: Any?) = IMGLYJsonColor(Color.BLUE).apply { parseRaw(parts) }.value
    // Parts are scaled by 255 and rounded, so 0.5 gives 128. With three parts, alpha is 255.
    assertEquals(Color.argb(255, 255, 128, 0), read(listOf(1, 0.5, 0)))
    // Int, Double and Float parts are all accepted; alpha 0.2 * 255 gives 51.
    assertEquals(Color.argb(51, 255, 0, 0), read(listOf(1.0, 0.0, 0f, 0.2)))
    // A part outside 0..1 becomes 255; another length or no list keeps the color.
    assertEquals(Color.argb(255, 255, 0, 0), read(listOf(2, 0, 0)))
    assertEquals(Color.BLUE, read(listOf(1, 0)))
    assertEquals(Color.BLUE, read("red"))

    // Writing always gives four float parts; alpha 51 / 255 gives back 0.2.
    assertEquals(listOf(1f, 0f, 0f, 0.2f), IMGLYJsonColor(Color.argb(51, 255, 0, 0)).writeRaw())
  }

  @Test
  fun dateWritesIsoTextThatReadsBackToTheSameSecond() {
    val date = IMGLYJsonDate().apply { time = 1_577_934_245_000 }
    val text = date.toString()
    // ISO text to the second, with an offset written with or without a colon.
    assertTrue(text, text.matches(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d[+-]\d\d:?\d\d""")))
    val read = IMGLYJsonDate().apply { parseRaw(text) }
    // The time is a whole second, so it reads back exactly.
    assertEquals(1_577_934_245_000, read.time)
    // Equality compares whole seconds: adding 999 ms still counts as equal, adding 1000 ms does
    // not.
    assertEquals(date, IMGLYJsonDate().apply { time = date.time + 999 })
    assertNotEquals(date, IMGLYJsonDate().apply { time = date.time + 1000 })
  }

  @Test
  fun semVersionParsesAndPrints() {
    // Parts are parsed as numbers, so "10" is the minor version ten.
    val version = IMGLYJsonSemVersion.parse("3.10.2")
    assertEquals(IMGLYJsonSemVersion(3, 10, 2), version)
    assertEquals("3.10.2", version.toString())
  }
}
