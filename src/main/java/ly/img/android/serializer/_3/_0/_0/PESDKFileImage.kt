/*
 * Holds the input image's pixel size, an optional MIME type and optional base64 data, as a value
 * compared on all four fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The input image: its pixel size, its MIME type and, when embedded, its base64 data.
 */
class PESDKFileImage {
  @Required
  var width: Int = 0

  @Required
  var height: Int = 0

  var type: String? = null

  var data: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileImage

    if (width != other.width) return false
    if (height != other.height) return false
    if (type != other.type) return false
    if (data != other.data) return false

    return true
  }

  override fun hashCode(): Int {
    // Int hashes are the values themselves: width 2 and height 3 with no type or data give 2, then
    // 65, 2015 and finally 62465.
    var result = width.hashCode()
    result = 31 * result + height.hashCode()
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + (data?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    // Includes the whole data string, so embedded images yield very long text.
    return "PESDKFileImage(width=$width, height=$height, type=$type, data=$data)"
  }
}
