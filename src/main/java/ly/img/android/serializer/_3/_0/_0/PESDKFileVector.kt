package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * A point or direction, relative to the crop or image.
 */
class PESDKFileVector(@Required var x: Double = 0.0, @Required var y: Double = 0.0) {
  /**
   * Widening to Double is exact but keeps the float's error: 0.1f becomes 0.10000000149011612.
   */
  constructor(x: Float, y: Float) : this(x.toDouble(), y.toDouble())

  /**
   * Reads only value[0] and value[1]. A shorter array throws ArrayIndexOutOfBoundsException, and
   * any further entries are ignored.
   */
  constructor(value: FloatArray) : this(value[0], value[1])

  /**
   * A new [x, y] array on each call, to be mapped by matrices.
   */
  val value: FloatArray
    get() = floatArrayOf(x.toFloat(), y.toFloat())

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileVector

    if (x != other.x) return false
    if (y != other.y) return false

    return true
  }

  override fun hashCode(): Int {
    var result = x.hashCode()
    result = 31 * result + y.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileVector(x=$x, y=$y)"
  }
}
