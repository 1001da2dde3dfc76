/*
 * Describes a focus along a line as its fixed type "linear" plus optional options with the line
 * and blur radius, compared together.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A focus along a line.
 */
class PESDKFileLinearFocus : PESDKFileFocusOptions() {
  /**
   * PESDKFileFocusOptions.fromValue lowercases the read "type" and picks this class when it equals
   * "linear".
   */
  @Required
  override var type: String = "linear"

  var options: PESDKFileLinearFocusOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileLinearFocus

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileLinearFocus(type='$type', options=$options)"
  }
}
