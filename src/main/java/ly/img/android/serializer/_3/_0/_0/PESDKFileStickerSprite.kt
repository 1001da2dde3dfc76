/*
 * A sprite whose type defaults to "sticker" and whose options may be absent; equality and hashing
 * use both the type and the options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The sticker sprite.
 */
class PESDKFileStickerSprite: PESDKFileSprite() {
  @Required
  override var type: String = "sticker"

  /**
   * Stays null when no options are set; equals then matches only another sticker sprite whose
   * options are also null, and hashCode counts null as 0.
   */
  var options: PESDKFileStickerSpriteOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerSprite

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
    return "PESDKFileStickerSprite(type='$type', options=$options)"
  }
}
