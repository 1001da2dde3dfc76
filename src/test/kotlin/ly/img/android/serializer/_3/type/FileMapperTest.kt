/*
 * Tests the mapper that turns parsed JSON maps into the PESDKFile model and back. Each test parses
 * text with IMGLYJsonReader and hands the map to FileMapper.readFrom to get the model, then writes
 * the model back with FileMapper.writeFrom. The written map is normalized through JSON text before
 * it is compared with the input. The tests cover a full round trip of every kind, leaving out
 * default values, skipping unknown keys and types, primitive arrays on an arbitrary class, and URI
 * parsing. The Robolectric runner provides the Android classes the model uses.
 */
package ly.img.android.serializer._3.type

import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileMeta
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySprite
import ly.img.android.serializer._3._0._0.PESDKFileOverlaySpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileMapperTest {

  /**
   * One point text reused for every start, end and position member in the fixture below.
   */
  private val vector = """{"x": 0.25, "y": 0.5}"""
  /**
   * Four parts, read as r, g, b, a, all inside 0..1.
   */
  private val color = "[1, 0, 1, 1]"

  /** Every operation, sprite and focus kind, each value non-default unless the member is required. */
  private val everyKind = """{
    "version": "3.8.0",
    "meta": {"platform": "ios", "version": "1.2"},
    "image": {"width": 40, "height": 20, "type": "image/png", "data": "AAAA"},
    "assetLibrary": {"assets": {"stickers": [{"identifier": "s1", "name": "one", "raster": {"type": "image/png", "data": "AAAA"}}]}},
    "operations": [
      {"type": "transform", "options": {"start": $vector, "end": $vector, "dimensions": {"width": 30, "height": 20}, "rotation": 0.5, "identifier": "imgly_crop_1_1"}},
      {"type": "orientation", "options": {"rotation": 90, "flipHorizontally": true, "flipVertically": true}},
      {"type": "filter", "options": {"identifier": "imgly_filter_a", "intensity": 0.5}},
      {"type": "adjustments", "options": {"brightness": 0.25, "contrast": -0.5, "gamma": 0.75, "sharpness": 0.125}},
      {"type": "focus", "options": {"type": "radial", "options": {"start": $vector, "end": $vector, "gradientRadius": 0.01, "blurRadius": 0.5}}},
      {"type": "focus", "options": {"type": "linear", "options": {"start": $vector, "end": $vector, "blurRadius": 0.5}}},
      {"type": "focus", "options": {"type": "mirrored", "options": {"start": $vector, "end": $vector, "size": 0.25, "gradientSize": 0.5, "blurRadius": 0.5}}},
      {"type": "focus", "options": {"type": "gaussian", "options": {"blurRadius": 0.5}}},
      {"type": "sprite", "options": {"sprites": [
        {"type": "sticker", "options": {"identifier": "s1", "position": $vector, "rotation": 0.5, "dimensions": {"width": 0.25, "height": 0.5},
          "flipHorizontally": true, "flipVertically": true, "alpha": 0.5, "tintColor": {"rgba": $color}, "tintMode": "solid",
          "adjustments": {"brightness": 0.25, "saturation": 0.5, "contrast": -0.5}}},
        {"type": "text", "options": {"text": "Hi", "alignment": "left", "color": {"rgba": $color}, "backgroundColor": {"rgba": $color},
          "fontIdentifier": "imgly_font_a", "rotation": 0.5, "fontSize": 0.125, "maxWidth": 0.5, "position": $vector, "flipHorizontally": true, "flipVertically": true}},
        {"type": "textdesign", "options": {"text": "Hey", "seed": 7, "color": {"rgba": $color}, "padding": 0.25, "position": $vector, "rotation": 0.5,
          "inverted": true, "width": 0.5, "identifier": "imgly_text_design_a", "flipHorizontally": true, "flipVertically": true}},
        {"type": "brush", "options": {"paths": [{"points": [$vector, $vector], "brush": {"size": 0.125, "hardness": 0.5, "color": {"rgba": $color}}}]}},
        {"type": "frame", "options": {"identifier": "imgly_frame_a", "size": 0.25, "alpha": 0.5}},
        {"type": "overlay", "options": {"identifier": "imgly_overlay_a", "intensity": 0.5, "blendMode": "multiply"}}
      ]}},
      {"type": "trim", "options": {"startTime": 1000, "endTime": 5000}}
    ]
  }"""

  /**
   * Writes the map to JSON text and reads it back, so the writer's value types (such as the floats
   * and arrays seen below) become the same Ints, Doubles and Lists that readJson gives for the
   * input text.
   */
  private fun normalized(map: Map<String, Any?>) = IMGLYJsonReader.readJson(IMGLYJsonWriter.writerJsonAsString(map))

  @Test
  fun readsAndWritesEveryKindBackToTheSameMap() {
    val map = IMGLYJsonReader.readJson(everyKind)

    val file = FileMapper.readFrom(map)

    assertEquals(PESDKFileMeta.Platform.IOS, file.meta!!.platform)
    // The radial, linear, mirrored and gaussian entries each become a PESDKFileFocusOperation.
    assertEquals(4, file.operations.count { it is PESDKFileFocusOperation })
    // Sprites keep their input order, so index 1 is the text sprite and index 5 the overlay.
    val sprites = file.getOperation(PESDKFileSpriteOperation::class.java)!!.options.sprites
    assertEquals(PESDKFileOverlaySpriteOptions.BlendMode.MULTIPLY, (sprites[5] as PESDKFileOverlaySprite).options!!.blendMode)
    assertEquals(PESDKFileTextSpriteOptions.Alignment.LEFT, (sprites[1] as PESDKFileTextSprite).options!!.alignment)
    // This holds only because no fixture value is a default; a default value would be left out of
    // the written map, as the next test shows.
    assertEquals(map, normalized(FileMapper.writeFrom(file)))
    // Reading the raw written map again, without normalizing it, gives an equal model, so readFrom
    // accepts the writer's own value types.
    assertEquals(file, FileMapper.readFrom(FileMapper.writeFrom(file)))
  }

  @Test
  fun leavesOutDefaultsButKeepsRequiredMembers() {
    // Rotation 0 and flipHorizontally false are defaults, flipVertically is absent, and the
    // gaussian options are empty.
    val file = FileMapper.readFrom(IMGLYJsonReader.readJson("""{"version": "3.8.0", "operations": [
      {"type": "orientation", "options": {"rotation": 0, "flipHorizontally": false}},
      {"type": "focus", "options": {"type": "gaussian", "options": {}}}]}"""))

    // Orientation writes empty options because every value it got is a default. Gaussian writes
    // blurRadius 0.01 although the input had none, because a required member is written even at
    // its default.
    assertEquals(
      mapOf(
        "version" to "3.8.0",
        "operations" to listOf(
          mapOf("type" to "orientation", "options" to emptyMap<String, Any>()),
          mapOf("type" to "focus", "options" to mapOf("type" to "gaussian", "options" to mapOf("blurRadius" to 0.01)))
        )
      ),
      normalized(FileMapper.writeFrom(file))
    )
  }

  @Test
  fun skipsUnknownKeysAndUnknownTypes() {
    // Holds an unknown top-level key, an unknown operation type, an unknown focus type, an unknown
    // sprite type, and a text sprite whose type and alignment are upper case.
    val file = FileMapper.readFrom(IMGLYJsonReader.readJson("""{"version": "3.8.0", "unknown": 1, "operations": [
      {"type": "nope", "options": {}},
      {"type": "focus", "options": {"type": "nope"}},
      {"type": "sprite", "options": {"sprites": [{"type": "nope"}, {"type": "TEXT", "options": {"text": "a", "alignment": "RIGHT",
        "color": {"rgba": [0, 0, 0]}, "fontIdentifier": "f", "position": {"x": 0, "y": 0}}}]}}]}"""))

    // An unknown operation type keeps its slot as null, so later indexes still match the input.
    assertNull(file.operations[0])
    // An unknown focus type still gives a focus operation, but with null options.
    assertNull((file.operations[1] as PESDKFileFocusOperation).options)
    val sprites = (file.operations[2] as PESDKFileSpriteOperation).options.sprites
    // An unknown sprite type also leaves a null entry in place.
    assertNull(sprites[0])
    // "TEXT" and "RIGHT" are matched regardless of case.
    assertEquals(PESDKFileTextSpriteOptions.Alignment.RIGHT, (sprites[1] as PESDKFileTextSprite).options!!.alignment)
    // Three color parts give alpha 255: [0, 0, 0] becomes opaque black, 0xFF000000.
    assertEquals(0xFF000000.toInt(), (sprites[1] as PESDKFileTextSprite).options!!.color.rgba.value)
  }

  /** A plain class with a primitive array, a member that the mapper takes in any class. */
  class Values {
    var values: FloatArray = floatArrayOf()
  }

  @Test
  fun mapsPrimitiveArraysBothWays() {
    // The mapper builds a reader for any class, not only for the file model types.
    val reader = FileMapper.getReader(Values::class.java)

    // The list mixes the Double 0.5 and the Int 1; both are stored as floats in the FloatArray.
    val read = reader.readObjectMap(mapOf("values" to arrayListOf(0.5, 1)))!!

    assertEquals(listOf(0.5f, 1f), read.values.toList())
    // Writing turns the array into a List of Floats.
    assertEquals(mapOf("values" to listOf(0.5f, 1f)), reader.writeObject(read))
  }

  @Test
  fun parsesUrisAndResourceNames() {
    // A URI with a scheme comes back unchanged.
    assertEquals("file:///sdcard/a.png", FileMapper.parseUri("file:///sdcard/a.png").toString())
    // The "android:" prefix is turned into an android.resource URI of the form package, type,
    // entry name.
    assertEquals("android.resource://android/drawable/ic_delete", FileMapper.parseUri("android:drawable/ic_delete").toString())
    // Text that matches neither form comes back as it was given.
    assertEquals("not_a_resource", FileMapper.parseUri("not_a_resource").toString())
  }
}
