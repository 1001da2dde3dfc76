/*
 * Holds the ordered paths of a brush drawing, compared and hashed by the array's contents.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileBrushOptions {
  @Required
  var paths: Array<PESDKFilePath> = arrayOf()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileBrushOptions

    // Path order counts: the same paths in another order are unequal, since contentEquals compares
    // index by index.
    if (!paths.contentEquals(other.paths)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = paths.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileBrushOptions(paths=${paths.contentToString()})"
  }
}
