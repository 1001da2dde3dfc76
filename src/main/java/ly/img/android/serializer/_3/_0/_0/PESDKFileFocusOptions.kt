package ly.img.android.serializer._3._0._0

import java.util.Locale

import kotlin.reflect.KClass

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
    /**
     * Reads the focus class that the "type" property names, or returns null when it is missing
     * or unknown.
     */
    @JvmStatic
    fun fromValue(value: Map<String, Any?>): PESDKFileFocusOptions? {
      // Lowercasing with Locale.ROOT makes "Radial" match "radial" under any default locale. A
      // type that is not a String throws ClassCastException at the cast.
      val type = (value["type"] as String?)?.lowercase(Locale.ROOT)
      // The first entry with this value wins, so the values must stay unique.
      val focusType = FocusType.values().firstOrNull { type == it.value }
      // The chosen subclass reader gets the whole map, type included.
      return focusType?.let { FileMapper.getReader(it.clazz.java).readObjectMap(value) }
    }
  }

  /**
   * Each value must be lowercase, since it is compared against the lowercased input.
   */
  enum class FocusType(val value: String, val clazz: KClass<out PESDKFileFocusOptions>) {
    RADIAL("radial", PESDKFileRadialFocus::class),
    LINEAR("linear", PESDKFileLinearFocus::class),
    MIRRORED("mirrored", PESDKFileMirroredFocus::class),
    GAUSSIAN("gaussian", PESDKFileGaussianFocus::class)
  }
}
