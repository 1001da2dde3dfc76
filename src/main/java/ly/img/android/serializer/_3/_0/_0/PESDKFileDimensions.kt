/*
 * Holds a width and height pair, relative or in pixels, with a getter for its larger side and
 * value equality on both sides.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A size, relative or in pixels.
 */
class PESDKFileDimensions(@Required var width: Double = 0.0, @Required var height: Double = 0.0) {
  /**
   * Takes pixel sizes as Int and widens them, e.g. (1920, 1080) becomes 1920.0 by 1080.0.
   */
  constructor(width: Int, height: Int) : this(width.toDouble(), height.toDouble())

  /**
   * The larger side.
   */
  val max: Double
    get() = maxOf(width, height)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileDimensions

    if (width != other.width) return false
    if (height != other.height) return false

    return true
  }

  override fun hashCode(): Int {
    // The hash is 31 times width's hash plus height's hash, so swapping the sides usually changes
    // it.
    var result = width.hashCode()
    result = 31 * result + height.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileDimensions(width=$width, height=$height)"
  }
}
