/*
 * Holds one sticker's placement and look: its asset id, position, rotation, size and flips, plus
 * an optional alpha, tint and adjustments, compared and hashed over all ten fields.
 */
package ly.img.android.serializer._3._0._0

/**
 * position is in crop coordinates, rotation in radians and dimensions relative to the crop.
 * tintMode is "solid" or "colorized".
 */
class PESDKFileStickerSpriteOptions {
  /**
   * identifier, position and dimensions are lateinit, so equals, hashCode and toString throw until
   * all three are set.
   */
  lateinit var identifier: String

  lateinit var position: PESDKFileVector

  var rotation: Double = 0.0

  lateinit var dimensions: PESDKFileDimensions

  var flipHorizontally: Boolean = false

  var flipVertically: Boolean = false

  /**
   * The four nullable fields from alpha on are optional; null matches only null and hashes as 0.
   */
  var alpha: Float? = null

  var tintColor: PESDKFileSuperColor? = null

  /**
   * A free String compared case-sensitively, so "Solid" and "solid" differ.
   */
  var tintMode: String? = null

  var adjustments: PESDKFileAdjustments? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerSpriteOptions

    if (identifier != other.identifier) return false
    if (position != other.position) return false
    // rotation compares as an exact Double, so a tiny rounding difference makes two stickers
    // unequal.
    if (rotation != other.rotation) return false
    if (dimensions != other.dimensions) return false
    if (flipHorizontally != other.flipHorizontally) return false
    if (flipVertically != other.flipVertically) return false
    if (alpha != other.alpha) return false
    if (tintColor != other.tintColor) return false
    if (tintMode != other.tintMode) return false
    if (adjustments != other.adjustments) return false

    return true
  }

  override fun hashCode(): Int {
    // Fields fold into the hash in declaration order with a factor of 31; reordering them changes
    // the hashes but not equality.
    var result = identifier.hashCode()
    result = 31 * result + position.hashCode()
    result = 31 * result + rotation.hashCode()
    result = 31 * result + dimensions.hashCode()
    result = 31 * result + flipHorizontally.hashCode()
    result = 31 * result + flipVertically.hashCode()
    result = 31 * result + (alpha?.hashCode() ?: 0)
    result = 31 * result + (tintColor?.hashCode() ?: 0)
    result = 31 * result + (tintMode?.hashCode() ?: 0)
    result = 31 * result + (adjustments?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileStickerSpriteOptions(identifier='$identifier', position=$position, rotation=$rotation, dimensions=$dimensions, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically, alpha=$alpha, tintColor=$tintColor, tintMode=$tintMode, adjustments=$adjustments)"
  }
}
