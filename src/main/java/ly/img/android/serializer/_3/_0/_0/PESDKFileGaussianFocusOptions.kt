/*
 * Holds the blur radius of a gaussian focus, starting at 0.01, and compares and hashes on that
 * value alone.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileGaussianFocusOptions {
  @Required
  var blurRadius: Double = 0.01

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileGaussianFocusOptions

    if (blurRadius != other.blurRadius) return false

    return true
  }

  override fun hashCode(): Int {
    // The hash is just the Double's hash, so equal radii hash alike.
    var result = blurRadius.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileGaussianFocusOptions(blurRadius=$blurRadius)"
  }
}
