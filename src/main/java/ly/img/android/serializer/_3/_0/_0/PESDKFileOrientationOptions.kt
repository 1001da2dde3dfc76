/*
 * Holds a quarter-turn rotation and two flip flags as operation options, compared and hashed on
 * all three.
 */
package ly.img.android.serializer._3._0._0

/**
 * rotation is in degrees, a multiple of 90.
 */
class PESDKFileOrientationOptions : PESDKFileOperation.Options {
  var rotation: Int = 0

  /**
   * Both flags start false and rotation starts at 0, so any two new instances are equal.
   */
  var flipHorizontally: Boolean = false

  var flipVertically: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileOrientationOptions

    if (rotation != other.rotation) return false
    if (flipHorizontally != other.flipHorizontally) return false
    if (flipVertically != other.flipVertically) return false

    return true
  }

  override fun hashCode(): Int {
    // Booleans hash as 1231 for true and 1237 for false: rotation 90 with no flips gives 90, then
    // 4027, then 126074.
    var result = rotation.hashCode()
    result = 31 * result + flipHorizontally.hashCode()
    result = 31 * result + flipVertically.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileOrientationOptions(rotation=$rotation, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
  }
}
