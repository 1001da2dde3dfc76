package ly.img.android.serializer._3

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ly.img.android.Feature
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.serializer._3._0._0.PESDKFile
import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.IMGLYJsonReader

/** The host's settings list as a licensed app has it: every feature enabled. */
class LicensedSettingsList : SettingsList() {
  /**
   * Answers true for every feature, so no feature check in the code under test can leave a part of
   * the file out.
   */
  override fun hasFeature(f: Feature) = true
}

/** A PNG file of the given size. */
fun pngFile(width: Int, height: Int): File = File.createTempFile("image", ".png").also { file ->
  file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** A settings list whose editor has loaded a PNG of the given size, as the host does before reading or writing. */
fun <T : SettingsList> T.withImage(width: Int = 40, height: Int = 20): T = apply {
  // Each call writes a new temp PNG, which stays on disk; the source is that file's Uri.
  getSettingsModel(LoadSettings::class.java).setSource(Uri.fromFile(pngFile(width, height)))
}

/** What the writer writes from these settings, read back into the file model. */
fun written(settings: SettingsList): PESDKFile =
  FileMapper.readFrom(IMGLYJsonReader.readJson(IMGLYFileWriter(settings).writeJsonAsString()))
