/*
 * Tests the writer by filling settings with a known state, writing JSON, and checking the text,
 * the parsed file model or a full read back through the reader. editorState builds one state that
 * touches every operation and layer kind. assertClose and assertAngle compare with tolerances,
 * because the values pass through float, double and text. The tests cover each output form, a full
 * round trip, parts left out when a plain list is used, a layer whose write fails, and neutral
 * settings being omitted.
 */
package ly.img.android.serializer._3

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.StringWriter
import kotlin.concurrent.thread
import ly.img.android.pesdk.backend.brush.models.Brush
import ly.img.android.pesdk.backend.brush.models.PaintChunk
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.config.BlendModeAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset
import ly.img.android.pesdk.backend.model.config.OverlayAsset
import ly.img.android.pesdk.backend.model.config.TextStickerConfig
import ly.img.android.pesdk.backend.model.constant.BlendMode
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.BrushSettings
import ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.OverlaySettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.layer.ImageStickerLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextDesignLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.text_design.layout.TextDesign
import ly.img.android.serializer._3._0._0.PESDKFileAdjustmentsOperation
import ly.img.android.serializer._3._0._0.PESDKFileAssetData
import ly.img.android.serializer._3._0._0.PESDKFileFilterOperation
import ly.img.android.serializer._3._0._0.PESDKFileFocusOperation
import ly.img.android.serializer._3._0._0.PESDKFileSpriteOperation
import ly.img.android.serializer._3._0._0.PESDKFileTextSprite
import ly.img.android.serializer._3._0._0.PESDKFileTextSpriteOptions
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IMGLYFileWriterTest {

  /**
   * Base64 with no line breaks. The written asset library is compared against this exact string.
   */
  private val stickerBase64 = Base64.encodeToString(pngFile(4, 2).readBytes(), Base64.NO_WRAP)

  /** A crop with a half turn, a mirror and a small tilt, adjustments, a filter, each layer kind, a focus and a trim. */
  private fun <T : SettingsList> T.editorState(): T = withImage().apply {
    // A half turn with a 10° offset and a horizontal flip. The crop is the middle half of the
    // width at full height, a square on the 2:1 image.
    getSettingsModel(TransformSettings::class.java).apply {
      orientationRotation = 180
      orientationOffsetRotation = 10f
      isHorizontalFlipped = true
      setRelativeCropRect(RelativeRectFast(0.25, 0.0, 0.75, 1.0, 2.0))
    }
    // Contrast and gamma sit away from 0 and 1, so their scaling is exercised. By the reader's
    // rules, contrast 0.6 corresponds to 0.3 in the file and gamma 0.8 to -0.4.
    getSettingsModel(ColorAdjustmentSettings::class.java).apply {
      contrast = 0.6f
      gamma = 0.8f
      brightness = 0.1f
      saturation = -0.3f
      exposure = 0.2f
    }
    getSettingsModel(FilterSettings::class.java).apply {
      filter = FilterAsset("imgly_filter_a")
      intensity = 0.7f
    }
    // Radial focus at (0.4, 0.6), angled 30°, with radii 0.1 and 0.2. It is only written when the
    // settings are a licensed list.
    getSettingsModel(FocusSettings::class.java).apply {
      focusMode = FocusSettings.MODE.RADIAL
      intensity = 6f
      setFocusPosition(0.4, 0.6, 30f, 0.1, 0.2)
    }
    getSettingsModel(TrimSettings::class.java).apply {
      startTimeInNanoseconds = 1000
      endTimeInNanoseconds = 5000
    }
    val layers = getSettingsModel(LayerListSettings::class.java)
    // Left-aligned red text on blue, at (0.4, 0.6), rotated 30° and flipped. The last two numbers
    // come back as text size 0.1 and width 0.5.
    layers.addLayer(TextLayerSettings(TextStickerConfig("Hi", Paint.Align.LEFT, FontAsset("imgly_font_a"), Color.RED, Color.BLUE)).apply {
      setPosition(0.4f, 0.6f, 30f, 0.1, 0.5)
      flipHorizontal()
    })
    // A text design layer with a seed, colour, padding and inversion. Its width 0.3 is checked
    // later as relativeWidth.
    layers.addLayer(TextDesignLayerSettings(TextDesign("imgly_text_design_a")).apply {
      setPosition(0.5f, 0.5f, 0f, 0.3)
      text = "Hey"
      seed = 7
      color = Color.GREEN
      paddingRelativeToImageSmallerSide = 0.1
      isInverted = true
    })
    // A temporary sticker built from the base64 data, so the writer has to embed that data in the
    // asset library.
    layers.addLayer(ImageStickerLayerSettings(ImageStickerAsset.createTemporaryStickerAsset("tmp", stickerBase64)).apply {
      setPosition(0.3f, 0.3f, 45f, 0.2)
      setStickerSolidColor(Color.RED)
      contrast = 0.4f
      opacity = 0.5f
    })
    // The brush settings model is itself added as a layer. It holds one stroke from (0.4, 0.4) to
    // (0.6, 0.6).
    layers.addLayer(getSettingsModel(BrushSettings::class.java).apply {
      painting.paintChunks.add(PaintChunk(Brush(0.05, 0.5, Color.BLUE), floatArrayOf(0.4f, 0.4f, 0.6f, 0.6f)))
    })
    layers.addLayer(getSettingsModel(FrameSettings::class.java).apply {
      frameConfig = FrameAsset("imgly_frame_a")
      frameScale = 0.8f
      frameOpacity = 0.9f
    })
    layers.addLayer(getSettingsModel(OverlaySettings::class.java).apply {
      overlayAsset = OverlayAsset("imgly_overlay_a")
      blendMode = BlendMode.MULTIPLY
      intensity = 0.7f
    })
  }

  /**
   * Compares pairs only up to the length of the shorter list.
   */
  private fun assertClose(expected: List<Double>, actual: List<Double>, delta: Double = 1e-4) =
    expected.zip(actual).forEach { (e, a) -> assertEquals(e, a, delta) }

  /**
   * Folds the difference into -180..180, so 390 against 30 gives (360 % 360 + 540) % 360 - 180 =
   * 0.
   */
  private fun assertAngle(expected: Float, actual: Float) = assertEquals(0f, ((actual - expected) % 360 + 360 + 180) % 360 - 180, 1e-3f)

  @Test
  fun writesTheEditorStateToEveryOutput() {
    val settings = SettingsList().withImage()
    settings.getSettingsModel(FilterSettings::class.java).apply {
      filter = FilterAsset("imgly_filter_a")
      intensity = 0.5f
    }
    val writer = IMGLYFileWriter(settings)
    // Parses into the file model and clears meta, so comparisons cover only the rest of the file.
    fun read(json: String) = FileMapper.readFrom(IMGLYJsonReader.readJson(json)).apply { meta = null }

    val json = writer.writeJsonAsString()
    val map = IMGLYJsonReader.readJson(json)
    assertEquals("3.8.0", map["version"])
    // The image entry is expected to hold exactly width, height and type for the 40 by 20 source,
    // with no data.
    assertEquals(mapOf("width" to 40, "height" to 20, "type" to "image/png"), map["image"])
    // Of meta, only the platform entry is checked.
    assertEquals(mapOf("platform" to "android"), (map["meta"] as Map<*, *>).filterKeys { it == "platform" })
    val file = read(json)
    assertEquals("imgly_filter_a", file.getOperation(PESDKFileFilterOperation::class.java)!!.options.identifier)

    // Bytes, file, stream and writer outputs must each parse to the same file as the string
    // output.
    assertEquals(file, read(String(writer.writeJsonAsBytes())))
    assertEquals(file, read(File.createTempFile("state", ".json").also { writer.writeJson(it) }.readText()))
    assertEquals(file, read(ByteArrayOutputStream().also { writer.writeJson(it) }.toString("UTF-8")))
    assertEquals(file, read(StringWriter().also { writer.writeJson(it) }.toString()))
  }

  @Test
  fun aWrittenStateReadsBackIntoTheSameSettings() {
    // Built on the licensed list, so the focus and the embedded sticker appear in the output.
    val json = IMGLYFileWriter(LicensedSettingsList().editorState()).writeJsonAsString()
    // Alignment is expected to be written as the lowercase word.
    assertTrue(json, json.contains(""""alignment":"left""""))
    val embedded = FileMapper.readFrom(IMGLYJsonReader.readJson(json)).assetLibrary!!.assets!!.stickers.single()
    assertEquals("tmp" to PESDKFileAssetData("image/png", stickerBase64), embedded.identifier to embedded.raster)

    // The target knows every asset that the file names by identifier. The temporary sticker comes
    // only from the file's asset library.
    val target = LicensedSettingsList().withImage()
    target.getSettingsModel(AssetConfig::class.java).apply {
      listOf(
        FilterAsset("imgly_filter_a"), FontAsset("imgly_font_a"), TextDesign("imgly_text_design_a"), FrameAsset("imgly_frame_a"),
        OverlayAsset("imgly_overlay_a"), BlendModeAsset("multiply", BlendMode.MULTIPLY), CropAspectAsset("ratio_1_1", 1f)
      ).forEach { addAsset(it) }
    }
    IMGLYFileReader(target).readJson(json)

    target.getSettingsModel(TransformSettings::class.java).let {
      assertEquals(180, it.orientationRotation)
      assertEquals(10f, it.orientationOffsetRotation, 1e-4f)
      assertTrue(it.isHorizontalFlipped)
      val crop = it.getRelativeCropRectInLimits(Rect(0, 0, 40, 20))
      assertClose(listOf(0.25, 0.0, 0.75, 1.0), listOf(crop.left(), crop.top(), crop.right(), crop.bottom()), 1e-6)
      // No aspect was set on the source, yet the square crop is matched to ratio_1_1 on reading.
      assertEquals("ratio_1_1", it.aspectConfig.id)
    }
    target.getSettingsModel(ColorAdjustmentSettings::class.java).let {
      // Exact float equality, so contrast and gamma must come back to the same floats after being
      // scaled out and back.
      assertEquals(listOf(0.6f, 0.8f, 0.1f, -0.3f, 0.2f), listOf(it.contrast, it.gamma, it.brightness, it.saturation, it.exposure))
    }
    target.getSettingsModel(FilterSettings::class.java).let { assertEquals("imgly_filter_a" to 0.7f, it.filter.id to it.intensity) }
    target.getSettingsModel(TrimSettings::class.java).let { assertEquals(1000L to 5000L, it.startTimeInNanoseconds to it.endTimeInNanoseconds) }
    target.getSettingsModel(FocusSettings::class.java).let {
      assertEquals(FocusSettings.MODE.RADIAL, it.focusMode)
      assertEquals(6f, it.intensity, 1e-4f)
      assertAngle(30f, it.focusAngle)
      assertClose(listOf(0.4, 0.6, 0.1, 0.2), listOf(it.focusX, it.focusY, it.focusInnerRadius, it.focusOuterRadius))
    }

    val layers = target.getSettingsModel(LayerListSettings::class.java).layerSettingsList
    val text = layers[0] as TextLayerSettings
    assertEquals(listOf<Any>("Hi", Paint.Align.LEFT, Color.RED, Color.BLUE, "imgly_font_a", true),
      listOf(text.stickerConfig.text, text.stickerConfig.align, text.stickerConfig.color, text.stickerConfig.backgroundColor, text.stickerConfig.font.id, text.isHorizontalFlipped))
    assertClose(listOf(0.4, 0.6, 0.1, 0.5), listOf(text.stickerX, text.stickerY, text.stickerTextSize, text.stickerWidth))
    assertAngle(30f, text.stickerRotation)

    val design = layers[1] as TextDesignLayerSettings
    // The seed reads back as a Long, so 7L is expected rather than 7.
    assertEquals(listOf<Any>("imgly_text_design_a", "Hey", 7L, Color.GREEN, 0.1, true, false),
      listOf(design.stickerConfig.id, design.text, design.seed, design.color, design.paddingRelativeToImageSmallerSide, design.isInverted, design.isHorizontalFlipped))
    assertEquals(0.3, design.relativeWidth, 1e-4)

    val stickerLayer = layers[2] as ImageStickerLayerSettings
    // The sticker is rebuilt from the embedded data as a temporary asset.
    assertTrue(stickerLayer.stickerConfig.isTemporary)
    assertEquals(listOf<Any>("tmp", "solid", Color.RED, 0.4f, 0.5f),
      listOf(stickerLayer.stickerConfig.id, stickerLayer.tintMode.id, stickerLayer.tintColor, stickerLayer.contrast, stickerLayer.opacity))
    assertClose(listOf(0.3, 0.3, 0.2), listOf(stickerLayer.stickerX, stickerLayer.stickerY, stickerLayer.relativeWidth))
    assertAngle(45f, stickerLayer.stickerRotation)

    val chunk = (layers[3] as BrushSettings).painting.paintChunks.single()
    assertEquals(0.05, chunk.brush.radius, 1e-6)
    assertEquals(0.5 to Color.BLUE, chunk.brush.hardness to chunk.brush.color)
    // The stroke's points are compared in the order x, y, x, y.
    assertClose(listOf(0.4, 0.4, 0.6, 0.6), chunk.points.createArray().map { it.toDouble() })

    val frame = layers[4] as FrameSettings
    assertEquals(Triple("imgly_frame_a", 0.8f, 0.9f), Triple(frame.frameConfig.id, frame.frameScale, frame.frameOpacity))
    val overlay = layers[5] as OverlaySettings
    assertEquals(Triple("imgly_overlay_a", BlendMode.MULTIPLY, 0.7f), Triple(overlay.overlayAsset.id, overlay.blendMode, overlay.intensity))
  }

  @Test
  fun featureGatedPartsAreLeftOutWhenTheHostRefusesThem() {
    // A plain list leaves out the focus and the asset library. Only the text sprite remains, and
    // its alignment falls back to centre instead of left.
    val file = written(SettingsList().editorState())

    assertNull(file.getOperation(PESDKFileFocusOperation::class.java))
    assertNull(file.assetLibrary)
    val sprites = file.getOperation(PESDKFileSpriteOperation::class.java)!!.options.sprites
    assertEquals(listOf("text"), sprites.map { it.type })
    assertEquals(PESDKFileTextSpriteOptions.Alignment.CENTER, (sprites.single() as PESDKFileTextSprite).options!!.alignment)
  }

  @Test
  fun aLayerThatFailsToWriteLeavesTheLayerListOpenToEdits() {
    val settings = LicensedSettingsList().withImage()
    val layers = settings.getSettingsModel(LayerListSettings::class.java)
    // A temporary sticker whose data is no image has no format to write.
    layers.addLayer(ImageStickerLayerSettings(ImageStickerAsset.createTemporaryStickerAsset("broken", "AAAA")))
    // The write is expected to fail with a NullPointerException on that layer.
    assertThrows(NullPointerException::class.java) { IMGLYFileWriter(settings).writeJsonAsString() }

    // Another thread adds a layer after the failed write. If the list were still held, the thread
    // would still be alive after 5 seconds. As a daemon, it cannot keep the test run from ending.
    val edit = thread(isDaemon = true) { layers.addLayer(settings.getSettingsModel(FrameSettings::class.java)) }
    edit.join(5000)
    assertFalse(edit.isAlive)
  }

  @Test
  fun neutralSettingsAreLeftOutAndAdjustmentsWrittenRelativeToNeutral() {
    val settings = SettingsList().withImage()
    val trim = settings.getSettingsModel(TrimSettings::class.java)
    trim.endTimeInNanoseconds = 5000
    // With only an end time set, the output holds transform, orientation, sprite and trim, and no
    // adjustments or filter operation.
    assertEquals(listOf("transform", "orientation", "sprite", "trim"), written(settings).operations.map { it.type })
    // A trim of only the end or only the start reads back with the other at its default.
    for (times in listOf(0L to 5000L, 2000L to -1L)) {
      trim.startTimeInNanoseconds = times.first
      trim.endTimeInNanoseconds = times.second
      val target = SettingsList().withImage().also { IMGLYFileReader(it).readJson(IMGLYFileWriter(settings).writeJsonAsString()) }
      target.getSettingsModel(TrimSettings::class.java).let { assertEquals(times, it.startTimeInNanoseconds to it.endTimeInNanoseconds) }
    }

    settings.getSettingsModel(ColorAdjustmentSettings::class.java).apply {
      contrast = -0.4f
      gamma = 1.5f
      shadow = 0.5f
    }
    val options = written(settings).getOperation(PESDKFileAdjustmentsOperation::class.java)!!.options
    // Contrast -0.4 stays -0.4, gamma 1.5 is written as 0.5, and shadow 0.5 is written as 0.25.
    assertEquals(listOf(-0.4f, 0.5f, 0.25f), listOf(options.contrast, options.gamma, options.shadows))
  }
}
