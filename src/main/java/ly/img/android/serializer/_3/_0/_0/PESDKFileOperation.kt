package ly.img.android.serializer._3._0._0

import java.util.Locale

import kotlin.reflect.KClass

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
    /**
     * Reads the operation class that the "type" property names, or returns null when it is
     * missing or unknown.
     */
    @JvmStatic
    fun fromValue(value: Map<String, Any?>): PESDKFileOperation? {
      // Lowercasing with Locale.ROOT makes "Filter" match "filter" under any default locale. A
      // type that is not a String throws ClassCastException at the cast.
      val type = (value["type"] as String?)?.lowercase(Locale.ROOT)
      // The first entry with this value wins, so values must stay unique. Each subclass's fixed
      // type must equal its entry's value.
      val operationType = OperationType.values().firstOrNull { type == it.value }
      // The subclass reader gets the whole map, type included.
      return operationType?.let { FileMapper.getReader(it.clazz.java).readObjectMap(value) }
    }
  }

  /**
   * Each value must be lowercase, since it is compared against the lowercased input.
   */
  enum class OperationType(val value: String, val clazz: KClass<out PESDKFileOperation>) {
    TRANSFORM("transform", PESDKFileTransformOperation::class),
    ORIENTATION("orientation", PESDKFileOrientationOperation::class),
    FILTER("filter", PESDKFileFilterOperation::class),
    ADJUSTMENTS("adjustments", PESDKFileAdjustmentsOperation::class),
    FOCUS("focus", PESDKFileFocusOperation::class),
    SPRITE("sprite", PESDKFileSpriteOperation::class),
    TRIM("trim", PESDKFileTrimOperation::class)
  }
}
