/*
 * Describes a frame layer around the image as its fixed type "frame" plus optional frame options,
 * equal when both match.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The frame around the image.
 */
class PESDKFileFrameSprite : PESDKFileSprite() {
  @Required
  override var type: String = "frame"

  var options: PESDKFileFrameSpriteOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileFrameSprite

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    // Null options add 0, so a frame without options hashes as 31 times the hash of "frame".
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileFrameSprite(type='$type', options=$options)"
  }
}
