/*
 * Holds a text design layer's text, seed, color, padding, position, rotation, inversion, width,
 * design id and flips, compared and hashed on all eleven fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * identifier is the text design's id; position is in crop coordinates and width relative to the crop.
 */
class PESDKFileTextDesignSpriteOptions {
  /**
   * text, color, position and identifier are lateinit, so equals, hashCode and toString throw
   * until all four are set.
   */
  lateinit var text: String

  /**
   * A Long, whose hash folds its high and low 32 bits together, so seed 5 hashes as 5.
   */
  var seed: Long = 0

  lateinit var color: PESDKFileSuperColor

  /**
   * Null padding means none is given; it hashes as 0 and equals only another null.
   */
  var padding: Double? = null

  lateinit var position: PESDKFileVector

  var rotation: Double = 0.0

  var inverted: Boolean = false

  /**
   * Starts at 0.0, so width compares and hashes even when it is never set.
   */
  @Required
  var width: Double = 0.0

  lateinit var identifier: String

  var flipHorizontally: Boolean = false

  var flipVertically: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTextDesignSpriteOptions

    if (text != other.text) return false
    if (seed != other.seed) return false
    if (color != other.color) return false
    if (padding != other.padding) return false
    if (position != other.position) return false
    if (rotation != other.rotation) return false
    if (inverted != other.inverted) return false
    if (width != other.width) return false
    if (identifier != other.identifier) return false
    if (flipHorizontally != other.flipHorizontally) return false
    if (flipVertically != other.flipVertically) return false

    return true
  }

  override fun hashCode(): Int {
    // Fields enter the hash in declaration order with a factor of 31, so two designs that differ
    // only in seed usually hash differently.
    var result = text.hashCode()
    result = 31 * result + seed.hashCode()
    result = 31 * result + color.hashCode()
    result = 31 * result + (padding?.hashCode() ?: 0)
    result = 31 * result + position.hashCode()
    result = 31 * result + rotation.hashCode()
    result = 31 * result + inverted.hashCode()
    result = 31 * result + width.hashCode()
    result = 31 * result + identifier.hashCode()
    result = 31 * result + flipHorizontally.hashCode()
    result = 31 * result + flipVertically.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileTextDesignSpriteOptions(text='$text', seed=$seed, color=$color, padding=$padding, position=$position, rotation=$rotation, inverted=$inverted, width=$width, identifier='$identifier', flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
  }
}
