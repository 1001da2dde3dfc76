/*
 * Describes the orientation step of a file's operations as its fixed type "orientation" with
 * non-null options for turns and flips.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The orientation of the image: quarter turns and flips.
 */
class PESDKFileOrientationOperation : PESDKFileOperation() {
  /**
   * PESDKFileOperation.fromValue lowercases the read type and picks this class when it equals
   * "orientation".
   */
  @Required
  override var type: String = "orientation"

  /**
   * Each instance gets its own options, starting with rotation 0 and no flips.
   */
  @Required
  var options: PESDKFileOrientationOptions = PESDKFileOrientationOptions()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileOrientationOperation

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
    return "PESDKFileOrientationOperation(type='$type', options=$options)"
  }
}
