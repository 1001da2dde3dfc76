/*
 * Describes a brush drawing layer as its fixed type "brush" plus optional stroke options, equal
 * when both the type and the options match.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The brush drawing.
 */
class PESDKFileBrushSprite : PESDKFileSprite() {
  /**
   * Part of equals and hashCode, so reassigning type makes the sprite unequal to one with the same
   * options.
   */
  @Required
  override var type: String = "brush"

  var options: PESDKFileBrushOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileBrushSprite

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
    return "PESDKFileBrushSprite(type='$type', options=$options)"
  }
}
