/*
 * Describes a text layer as its fixed type "text" plus optional text options, equal when both
 * match.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A text layer.
 */
class PESDKFileTextSprite : PESDKFileSprite() {
  /**
   * Part of equals and hashCode, so reassigning type makes the sprite unequal to one with the same
   * options.
   */
  @Required
  override var type: String = "text"

  var options: PESDKFileTextSpriteOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTextSprite

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    // Null options add 0, so only 31 times the type's hash remains.
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileTextSprite(type='$type', options=$options)"
  }
}
