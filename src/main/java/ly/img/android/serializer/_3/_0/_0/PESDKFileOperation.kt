package ly.img.android.serializer._3._0._0

import java.util.Locale

import ly.img.android.serializer._3.type.FileMapper

/**
 * An entry of the file's operations, told apart by its type.
 */
abstract class PESDKFileOperation {
  /**
   * Describes the type of the operation; each subclass fixes it.
   */
  abstract var type: String

  /**
   * The options of an operation.
   */
  interface Options

  companion object {
    private val operationTypes = mapOf(
      "transform" to PESDKFileTransformOperation::class.java,
      "orientation" to PESDKFileOrientationOperation::class.java,
      "filter" to PESDKFileFilterOperation::class.java,
      "adjustments" to PESDKFileAdjustmentsOperation::class.java,
      "focus" to PESDKFileFocusOperation::class.java,
      "sprite" to PESDKFileSpriteOperation::class.java,
      "trim" to PESDKFileTrimOperation::class.java
    )

    /**
     * Reads the operation class that the "type" property names, or returns null when it is
     * missing or unknown.
     */
    @JvmStatic
    fun fromValue(value: Map<String, Any?>): PESDKFileOperation? {
      val type = (value["type"] as String?)?.lowercase(Locale.ROOT)
      return operationTypes[type]?.let { FileMapper.getReader(it).readObjectMap(value) }
    }
  }
}
