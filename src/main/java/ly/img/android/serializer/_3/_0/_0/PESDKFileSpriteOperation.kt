/*
 * Models a sprite operation whose type defaults to "sprite" and whose options hold the sprites;
 * equality, hashing and the text form all use both fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOperation: PESDKFileOperation() {
  @Required
  override var type: String = "sprite"

  /**
   * Starts as an empty options object, so options is never null.
   */
  @Required
  var options: PESDKFileSpriteOptions = PESDKFileSpriteOptions()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSpriteOperation

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + options.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileSpriteOperation(type='$type', options=$options)"
  }
}
