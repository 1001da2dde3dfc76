/*
 * Holds the file's embedded sticker assets and compares, hashes and prints them by the list's
 * contents, in order.
 */
package ly.img.android.serializer._3._0._0

/**
 * Assets embedded in the file.
 */
class PESDKFileAssets {
  var stickers: Array<PESDKFileStickerAsset> = arrayOf()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileAssets

    // Arrays compare by identity with ==, so contentEquals is needed; the same stickers in the
    // same order are equal, and two empty lists are equal.
    if (!stickers.contentEquals(other.stickers)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = stickers.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileAssets(stickers=${stickers.contentToString()})"
  }
}
