package ly.img.android.serializer._3._0._0

/**
 * identifier is lateinit, so equals, hashCode and toString throw until it has been assigned.
 */
@Suppress("MemberVisibilityCanBePrivate")
class PESDKFileStickerAsset {
  /**
   * Used to later reference the sticker asset in a sprite.
   */
  lateinit var identifier: String

  /**
   * The name of the sticker to be displayed.
   */
  var name: String? = null

  /**
   * The data used to describe the sticker.
   */
  var svg: PESDKFileAssetData? = null

  /**
   * A cut out or raster image to be used for the sticker.
   */
  var raster: PESDKFileAssetData? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileStickerAsset

    if (identifier != other.identifier) return false
    if (name != other.name) return false
    if (svg != other.svg) return false
    if (raster != other.raster) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    // Each null optional field contributes 0 to the hash.
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (svg?.hashCode() ?: 0)
    result = 31 * result + (raster?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileStickerAsset(identifier='$identifier', name=$name, svg=$svg, raster=$raster)"
  }

}
