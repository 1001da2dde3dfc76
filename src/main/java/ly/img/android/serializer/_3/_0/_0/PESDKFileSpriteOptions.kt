/*
 * Keeps an ordered list of sprites behind an array-typed property. Reading sprites builds a new
 * array from the list, assigning it replaces the list's contents, and addSprite appends one item.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileSpriteOptions: PESDKFileOperation.Options {

  private val spriteList = arrayListOf<PESDKFileSprite>()

  @Required
  var sprites: Array<PESDKFileSprite>
    get() = spriteList.toTypedArray()
    set(value) {
      spriteList.clear()
      for (it in value) spriteList.add(it)
    }


  /**
   * A null sprite is skipped; returning this lets calls be chained.
   */
  fun addSprite(sprite: PESDKFileSprite?): PESDKFileSpriteOptions {
    if (sprite != null) spriteList.add(sprite)
    return this
  }


  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileSpriteOptions

    if (!sprites.contentEquals(other.sprites)) return false

    return true
  }

  override fun hashCode(): Int {
    // Hashing the list element by element agrees with the element-wise array comparison in equals.
    return spriteList.hashCode()
  }

  override fun toString(): String {
    return "PESDKFileSpriteOptions(sprites=${sprites.contentToString()})"
  }

}
