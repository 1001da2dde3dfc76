package ly.img.android.serializer._3

import java.io.File
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.config.CropAspectAsset
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The library's example: does the host's part (a settings list with the assets the file names),
 * reads a JSON file with its embedded image into it and prints what the writer writes back.
 * The file is -Dexample.json=PATH, or the example.json shipped with the tests.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

  @Test
  fun readAndWriteBack() {
    // The reader looks identifiers up among registered assets, so the assets the file names are
    // added before reading.
    val settingsList = SettingsList()
    settingsList.getSettingsModel(AssetConfig::class.java).apply {
      addAsset(FilterAsset("imgly_filter_sepia"))
      addAsset(FontAsset("imgly_font_open_sans"))
      addAsset(CropAspectAsset("imgly_crop_1_1", 1f))
    }

    val path = System.getProperty("example.json")
    // An empty property counts as unset. The !! fails if the bundled resource is missing.
    val input = if (path.isNullOrEmpty()) File(javaClass.getResource("/example.json")!!.toURI()) else File(path)
    // With readInputImage = true, the file's embedded image replaces the settings' source.
    IMGLYFileReader(settingsList).readJson(input, readInputImage = true)

    println(IMGLYFileWriter(settingsList).writeJsonAsString())
  }
}
