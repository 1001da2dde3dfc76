package ly.img.android.serializer._3._0._0

import java.util.Locale

import ly.img.android.serializer._3.type.FileMapper
import ly.img.android.serializer._3.type.Required

/**
 * The options of a focus operation: one of the focus kinds, told apart by its type.
 */
open class PESDKFileFocusOptions : PESDKFileOperation.Options {
  /**
   * Describes the kind of the focus; each subclass fixes it.
   */
  @Required
  open var type: String = ""

  companion object {
    private val focusTypes = mapOf(
      "radial" to PESDKFileRadialFocus::class.java,
      "linear" to PESDKFileLinearFocus::class.java,
      "mirrored" to PESDKFileMirroredFocus::class.java,
      "gaussian" to PESDKFileGaussianFocus::class.java
    )

    /**
     * Reads the focus class that the "type" property names, or returns null when it is missing
     * or unknown.
     */
    @JvmStatic
    fun fromValue(value: Map<String, Any?>): PESDKFileFocusOptions? {
      val type = (value["type"] as String?)?.lowercase(Locale.ROOT)
      return focusTypes[type]?.let { FileMapper.getReader(it).readObjectMap(value) }
    }
  }
}
