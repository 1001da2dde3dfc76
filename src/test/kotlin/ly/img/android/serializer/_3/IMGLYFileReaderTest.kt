/*
 * Tests the reader by building small JSON documents by hand, reading them into settings and
 * checking the editor models they change. Each test goes through file, which wraps the operations
 * in a version 3.8.0 document, and read, which returns the settings it filled. Crop results are
 * measured in a 40 by 20 rectangle, so relative x and y values differ by a 2:1 aspect. Some tests
 * also write the state back to check that the reverse direction agrees.
 */
package ly.img.android.serializer._3

import android.graphics.Color
import android.graphics.Rect
import android.util.Base64
import android.util.Size
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.model.state.UiConfigSticker
import ly.img.android.serializer._3._0._0.PESDKFileOrientationOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMGLYFileReaderTest {

  /**
   * extra is inserted as raw text just before "operations", so it must end with a comma. With no
   * operations, joinToString gives an empty array.
   */
  private fun file(vararg operations: String, extra: String = "") =
    """{"version": "3.8.0", $extra "operations": [${operations.joinToString()}]}"""

  /**
   * Returns the same settings object it was given, so a caller can prepare assets first and still
   * chain assertions on the result.
   */
  private fun read(vararg operations: String, settings: SettingsList = SettingsList().withImage()) =
    settings.also { IMGLYFileReader(it).readJson(file(*operations)) }

  /**
   * Gives the crop as left, top, right and bottom in relative units, taken within a 40 by 20
   * rectangle.
   */
  private fun SettingsList.cropRect() =
    getSettingsModel(TransformSettings::class.java).getRelativeCropRectInLimits(Rect(0, 0, 40, 20))
      .let { listOf(it.left(), it.top(), it.right(), it.bottom()) }

  /**
   * The middle half of the width at full height: 20 by 20 pixels in the 40 by 20 frame, which is a
   * square.
   */
  private val square = """"start": {"x": 0.25, "y": 0}, "end": {"x": 0.75, "y": 1}"""

  @Test
  fun readsAHandWrittenFileIntoTheEditorSettings() {
    // The file names the filter and the font only by identifier, so both are registered as assets
    // before reading.
    val settings = SettingsList().withImage()
    settings.getSettingsModel(AssetConfig::class.java).apply {
      addAsset(FilterAsset("imgly_filter_a"))
      addAsset(FontAsset("imgly_font_a"))
    }

    // The trim times are nanoseconds, so 1000 and 5000 are expected unchanged in the trim
    // settings.
    read(
      """{"type": "orientation", "options": {"rotation": 0}}""",
      """{"type": "transform", "options": {$square}}""",
      """{"type": "filter", "options": {"identifier": "imgly_filter_a", "intensity": 0.5}}""",
      """{"type": "adjustments", "options": {"brightness": 0.1, "saturation": -0.2}}""",
      """{"type": "sprite", "options": {"sprites": [{"type": "text", "options": {"text": "Hi", "color": {"rgba": [1, 0, 0, 1]},
        "fontIdentifier": "imgly_font_a", "fontSize": 0.1, "maxWidth": 0.5, "position": {"x": 0.5, "y": 0.25}}}]}}""",
      """{"type": "trim", "options": {"startTime": 1000, "endTime": 5000}}""",
      settings = settings
    )

    // With orientation 0, the relative crop comes through unchanged.
    assertEquals(listOf(0.25, 0.0, 0.75, 1.0), settings.cropRect())
    assertEquals(0, settings.getSettingsModel(TransformSettings::class.java).orientationRotation)
    settings.getSettingsModel(FilterSettings::class.java).let {
      assertEquals("imgly_filter_a", it.filter.id)
      assertEquals(0.5f, it.intensity)
    }
    settings.getSettingsModel(ColorAdjustmentSettings::class.java).let {
      assertEquals(0.1f, it.brightness)
      assertEquals(-0.2f, it.saturation)
    }
    val text = settings.getSettingsModel(LayerListSettings::class.java).layerSettingsList.single() as TextLayerSettings
    assertEquals("Hi", text.stickerConfig.text)
    // The rgba components run from 0 to 1, so [1, 0, 0, 1] is expected as opaque red.
    assertEquals(Color.RED, text.stickerConfig.color)
    assertEquals("imgly_font_a", text.stickerConfig.font.id)
    // The crop is the middle half of the width, so its centre column is the image's.
    assertEquals(0.5, text.stickerX, 1e-6)
    assertEquals(0.25, text.stickerY, 1e-6)
    assertEquals(0.1, text.stickerTextSize, 1e-6)
    settings.getSettingsModel(TrimSettings::class.java).let {
      assertEquals(1000L, it.startTimeInNanoseconds)
      assertEquals(5000L, it.endTimeInNanoseconds)
    }
  }

  @Test
  fun quarterTurnsAndFlipsBecomeOrientationAndHorizontalFlip() {
    // Each case maps (flipHorizontally, flipVertically) to the expected (orientation, horizontal
    // flip). A vertical flip becomes a half turn plus a toggled horizontal flip: for example, 270
    // + 180 wraps to 90.
    val cases = listOf(
      (false to false) to (270 to false),
      (true to false) to (270 to true),
      (false to true) to (90 to true),
      (true to true) to (90 to false)
    )
    for ((flips, expected) in cases) {
      val settings = read(
        """{"type": "orientation", "options": {"rotation": 270, "flipHorizontally": ${flips.first}, "flipVertically": ${flips.second}}}"""
      )
      val transform = settings.getSettingsModel(TransformSettings::class.java)
      // The flips are put in the message, so a failure names its case.
      assertEquals("$flips", expected, transform.orientationRotation to transform.isHorizontalFlipped)
      // Writing the read state back must give the same pair, so the mapping holds in both
      // directions.
      val orientation = written(settings).getOperation(PESDKFileOrientationOperation::class.java)!!.options
      assertEquals("$flips", expected, orientation.rotation to orientation.flipHorizontally)
    }
  }

  @Test
  fun aQuarterTurnSwapsTheCropExtentsByTheImageAspect() {
    val settings = read(
      """{"type": "orientation", "options": {"rotation": 90}}""",
      """{"type": "transform", "options": {"start": {"x": 0.25, "y": 0.25}, "end": {"x": 0.75, "y": 0.75}}}"""
    )
    // The file's centred half-by-half crop of the turned image comes out as 15 to 25 pixels across
    // and the full 20 pixels down. That is a quarter of the width and all of the height.
    assertEquals(listOf(0.375, 0.0, 0.625, 1.0), settings.cropRect())
  }

  @Test
  fun cropAspectIsPickedByIdentifierThenByRatioElseFree() {
    fun aspectAfter(transformOptions: String): String {
      // Each call uses fresh settings with three aspects: a fixed 100 by 100 one, a 1.005 ratio
      // and a 16:9 ratio.
      val settings = SettingsList().withImage()
      settings.getSettingsModel(AssetConfig::class.java).apply {
        addAsset(CropAspectAsset("fixed_1_1", 100, 100))
        addAsset(CropAspectAsset("ratio_1_1", 1.005f))
        addAsset(CropAspectAsset("ratio_16_9", 16 / 9f))
      }
      read("""{"type": "transform", "options": $transformOptions}""", settings = settings)
      return settings.getSettingsModel(TransformSettings::class.java).aspectConfig.id
    }
    // With no identifier, the square crop matches ratio_1_1 even though its ratio is 1.005.
    // fixed_1_1, whose ratio is exactly 1, is passed over.
    assertEquals("ratio_1_1", aspectAfter("{$square}"))
    // A named identifier wins even though the crop itself is square.
    assertEquals("ratio_16_9", aspectAfter("""{$square, "identifier": "ratio_16_9"}"""))
    // The whole 2:1 image matches none of the registered ratios, so the free crop is chosen.
    assertEquals(CropAspectAsset.FREE_CROP.id, aspectAfter("""{"start": {"x": 0, "y": 0}, "end": {"x": 1, "y": 1}}"""))
  }

  @Test
  fun positiveContrastIsDoubledAndNegativeGammaHalved() {
    fun adjusted(contrast: Double, gamma: Double) =
      read("""{"type": "adjustments", "options": {"contrast": $contrast, "gamma": $gamma}}""")
        .getSettingsModel(ColorAdjustmentSettings::class.java).let { it.contrast to it.gamma }
    // Contrast 0.25 is doubled to 0.5, and gamma 0.4 is added to 1 to give 1.4.
    assertEquals(0.5f to 1.4f, adjusted(0.25, 0.4))
    // Negative contrast passes through as it is, and gamma -0.4 is halved before being added to 1:
    // 1 - 0.2 = 0.8.
    assertEquals(-0.25f to 0.8f, adjusted(-0.25, -0.4))
  }

  @Test
  fun eachFocusKindSetsItsModeIntensityAndPosition() {
    // The focus operation nests its own type and options inside its options.
    fun focus(kind: String, options: String) =
      read("""{"type": "focus", "options": {"type": "$kind", "options": $options}}""").getSettingsModel(FocusSettings::class.java)
    // Checks the mode and the intensity. It then checks as many of x, y, angle, inner radius and
    // outer radius as are passed, in that order.
    fun assertFocus(focus: FocusSettings, mode: FocusSettings.MODE, vararg position: Double) {
      assertEquals(mode, focus.focusMode)
      // Every case uses blurRadius 0.5, which is expected to give intensity 10.
      assertEquals(10f, focus.intensity, 1e-5f)
      val actual = listOf(focus.focusX, focus.focusY, focus.focusAngle.toDouble(), focus.focusInnerRadius, focus.focusOuterRadius)
      position.forEachIndexed { i, expected -> assertEquals("$mode $i", expected, actual[i], 1e-6) }
    }
    // A line from the centre to a point a quarter of the width to its right.
    val line = """"start": {"x": 0.5, "y": 0.5}, "end": {"x": 0.75, "y": 0.5}"""

    // Along x the image is twice as wide as high, so a quarter of the width is half a height.
    assertFocus(focus("radial", """{$line, "gradientRadius": 0.25, "blurRadius": 0.5}"""), FocusSettings.MODE.RADIAL, 0.5, 0.5, 0.0, 0.5, 0.75)
    // Linear: a start-to-end distance of a quarter of the height gives an inner radius of 0.125
    // and an outer radius of 0.25, at angle 0.
    assertFocus(
      focus("linear", """{"start": {"x": 0.5, "y": 0.5}, "end": {"x": 0.5, "y": 0.25}, "blurRadius": 0.5}"""),
      FocusSettings.MODE.LINEAR, 0.5, 0.5, 0.0, 0.125, 0.25
    )
    // Mirrored: the centre is the midpoint of start and end (0.5, 0.5). size 0.1 becomes the inner
    // radius, and size plus gradientSize (0.3) becomes the outer radius.
    assertFocus(
      focus("mirrored", """{"start": {"x": 0.25, "y": 0.5}, "end": {"x": 0.75, "y": 0.5}, "size": 0.1, "gradientSize": 0.2, "blurRadius": 0.5}"""),
      FocusSettings.MODE.MIRRORED, 0.5, 0.5, 0.0, 0.1, 0.3
    )
    // Gaussian has no position, so only the mode and the intensity are checked.
    assertFocus(focus("gaussian", """{"blurRadius": 0.5}"""), FocusSettings.MODE.GAUSSIAN)
  }

  @Test
  fun stickerTintFollowsTheFileModeThenTheAsset() {
    // Registers sticker s with the given option mode, then reads one red-tinted sticker. The file
    // includes tintMode only when one is passed.
    fun tinted(tintMode: String?, optionMode: ImageStickerAsset.OPTION_MODE): ImageStickerLayerSettings {
      val settings = SettingsList().withImage()
      settings.getSettingsModel(AssetConfig::class.java).addAsset(ImageStickerAsset("s", null, optionMode))
      val mode = tintMode?.let { """"tintMode": "$it",""" } ?: ""
      read(
        """{"type": "sprite", "options": {"sprites": [{"type": "sticker", "options": {"identifier": "s", $mode
          "position": {"x": 0.5, "y": 0.5}, "dimensions": {"width": 0.25, "height": 0.25}, "tintColor": {"rgba": [1, 0, 0, 1]}}}]}}""",
        settings = settings
      )
      return settings.getSettingsModel(LayerListSettings::class.java).layerSettingsList.single() as ImageStickerLayerSettings
    }
    val colorized = ImageStickerAsset.OPTION_MODE.COLORIZED_STICKER
    val plain = ImageStickerAsset.OPTION_MODE.NO_OPTIONS

    // A tintMode in the file wins over the asset's mode. solid puts the colour into tintColor, and
    // colorized puts it into inkColor.
    assertEquals(Color.RED, tinted("solid", colorized).also { assertEquals("solid", it.tintMode.id) }.tintColor)
    assertEquals(Color.RED, tinted("colorized", plain).also { assertEquals("colorized", it.tintMode.id) }.inkColor)
    // Without a tintMode, the asset decides: a colorized asset gives colorized, and a plain one
    // gives solid.
    assertEquals("colorized", tinted(null, colorized).tintMode.id)
    assertEquals("solid", tinted(null, plain).tintMode.id)
  }

  @Test
  fun theEmbeddedImageBecomesTheSourceOnlyWhenAsked() {
    val base64 = Base64.encodeToString(pngFile(8, 4).readBytes(), Base64.NO_WRAP)
    // The embedded image is 8 by 4, not the 40 by 20 source the settings start with, so the source
    // size shows which image was loaded.
    val json = file(extra = """"image": {"width": 8, "height": 4, "type": "image/png", "data": "$base64"},""")
    for ((readInputImage, size) in listOf(false to Size(40, 20), true to Size(8, 4))) {
      val settings = SettingsList().withImage()
      // This test reads from a stream. With readInputImage false, the existing 40 by 20 source
      // must remain.
      IMGLYFileReader(settings).readJson(json.byteInputStream(), readInputImage)
      assertEquals(size, settings.getStateModel(LoadState::class.java).sourceSize)
    }
  }

  @Test
  fun embeddedStickersAreRegisteredOnlyWithTheCustomAssetFeature() {
    val base64 = Base64.encodeToString(pngFile(4, 4).readBytes(), Base64.NO_WRAP)
    // s1 carries raster data and s2 carries none.
    val json = file(extra = """"assetLibrary": {"assets": {"stickers": [{"identifier": "s1", "raster": {"data": "$base64"}}, {"identifier": "s2"}]}},""")

    // With the licensed list, s1 becomes a temporary asset and one personal sticker. s2, which has
    // no data, is not registered.
    val licensed = LicensedSettingsList().withImage().also { IMGLYFileReader(it).readJson(json) }
    val config = licensed.getSettingsModel(AssetConfig::class.java)
    assertTrue(config.getAssetById(ImageStickerAsset::class.java, "s1").isTemporary)
    assertNull(config.getAssetById(ImageStickerAsset::class.java, "s2"))
    assertEquals(1, licensed.getSettingsModel(UiConfigSticker::class.java).personalStickerList.size)

    // A plain settings list registers neither sticker.
    val refused = SettingsList().withImage().also { IMGLYFileReader(it).readJson(json) }
    assertNull(refused.getSettingsModel(AssetConfig::class.java).getAssetById(ImageStickerAsset::class.java, "s1"))
  }
}
