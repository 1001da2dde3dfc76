/*
 * Names a frame asset with an optional size and alpha, compared as a value on all three.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileFrameSpriteOptions {
  /**
   * lateinit, so equals, hashCode and toString fail until identifier is set.
   */
  lateinit var identifier: String

  /**
   * Null means no size is given; null equals only null and hashes as 0, and alpha follows the same
   * rule.
   */
  var size: Float? = null

  var alpha: Float? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileFrameSpriteOptions

    if (identifier != other.identifier) return false
    if (size != other.size) return false
    if (alpha != other.alpha) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    result = 31 * result + (size?.hashCode() ?: 0)
    result = 31 * result + (alpha?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileFrameSpriteOptions(identifier='$identifier', size=$size, alpha=$alpha)"
  }
}
