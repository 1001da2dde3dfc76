/*
 * Holds the axis, band size, gradient size and blur radius of a mirrored focus, as a value
 * compared on all five fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * start and end mark the band's axis in crop coordinates; size and gradientSize are relative to the crop.
 */
class PESDKFileMirroredFocusOptions {
  /**
   * start and end are lateinit, so equals, hashCode and toString throw until both are set.
   */
  lateinit var start: PESDKFileVector

  lateinit var end: PESDKFileVector

  /**
   * size, gradientSize and blurRadius each start at 0.01, so an object with only start and end set
   * still compares and hashes.
   */
  @Required
  var size: Double = 0.01

  @Required
  var gradientSize: Double = 0.01

  @Required
  var blurRadius: Double = 0.01

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileMirroredFocusOptions

    // Swapping start and end yields an unequal object.
    if (start != other.start) return false
    if (end != other.end) return false
    if (size != other.size) return false
    if (gradientSize != other.gradientSize) return false
    if (blurRadius != other.blurRadius) return false

    return true
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    result = 31 * result + size.hashCode()
    result = 31 * result + gradientSize.hashCode()
    result = 31 * result + blurRadius.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileMirroredFocusOptions(start=$start, end=$end, size=$size, gradientSize=$gradientSize, blurRadius=$blurRadius)"
  }
}
