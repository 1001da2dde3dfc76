/*
 * Holds the line and blur radius of a linear focus; equality and hash cover start, end and the
 * radius.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * start and end lie in crop coordinates; the focus runs across the line between them.
 */
class PESDKFileLinearFocusOptions {
  /**
   * start and end are lateinit, so equals, hashCode and toString throw until both are set.
   */
  lateinit var start: PESDKFileVector

  lateinit var end: PESDKFileVector

  @Required
  var blurRadius: Double = 0.01

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileLinearFocusOptions

    // Order counts: swapping start and end gives an unequal object even though it describes the
    // same line.
    if (start != other.start) return false
    if (end != other.end) return false
    if (blurRadius != other.blurRadius) return false

    return true
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    result = 31 * result + blurRadius.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileLinearFocusOptions(start=$start, end=$end, blurRadius=$blurRadius)"
  }
}
