/*
 * Holds one stroke as an ordered list of points and its brush face, compared on both.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * One stroke: its points in crop coordinates and the brush that drew it.
 */
class PESDKFilePath {
  @Required
  var points: Array<PESDKFileVector> = arrayOf()

  /**
   * lateinit, so equals, hashCode and toString throw until brush is set.
   */
  lateinit var brush: PESDKFileBrushFace

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFilePath

    // contentEquals compares points index by index, so the same points in reverse order make a
    // different path.
    if (!points.contentEquals(other.points)) return false
    if (brush != other.brush) return false

    return true
  }

  override fun hashCode(): Int {
    var result = points.contentHashCode()
    result = 31 * result + brush.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFilePath(points=${points.contentToString()}, brush=$brush)"
  }
}
