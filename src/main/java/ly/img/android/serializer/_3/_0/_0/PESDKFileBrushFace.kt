/*
 * Describes one brush stroke's face, its size, hardness and color, as a value whose equality and
 * hash cover all three fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * size is the brush diameter relative to the crop.
 */
class PESDKFileBrushFace {
  @Required
  var size: Double = 0.0

  @Required
  var hardness: Double = 0.0

  /**
   * lateinit, so equals, hashCode and toString throw UninitializedPropertyAccessException until
   * color is set.
   */
  lateinit var color: PESDKFileSuperColor

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileBrushFace

    if (size != other.size) return false
    if (hardness != other.hardness) return false
    if (color != other.color) return false

    return true
  }

  override fun hashCode(): Int {
    var result = size.hashCode()
    result = 31 * result + hardness.hashCode()
    result = 31 * result + color.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileBrushFace(size=$size, hardness=$hardness, color=$color)"
  }
}
