/*
 * Wraps a packed ARGB Int in an IMGLYJsonColor and delegates equality, hashing and text to it.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonColor
import ly.img.android.serializer._3.type.Required

/**
 * A color, built from a packed ARGB color.
 */
class PESDKFileSuperColor(color: Int = 0) {
  /**
   * Built from the constructor argument, which defaults to 0; once rgba is replaced, the argument
   * no longer matters.
   */
  @Required
  var rgba: IMGLYJsonColor = IMGLYJsonColor(color)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSuperColor

    if (rgba != other.rgba) return false

    return true
  }

  override fun hashCode(): Int {
    var result = rgba.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileSuperColor(rgba=$rgba)"
  }
}
