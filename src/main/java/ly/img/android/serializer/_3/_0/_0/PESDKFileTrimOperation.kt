/*
 * Holds one video trim operation as the fixed type tag "trim" together with its start and end
 * options. Equality and hashing compare only the tag and the options, and the options compare by
 * value.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The trim of a video.
 */
class PESDKFileTrimOperation : PESDKFileOperation() {
  @Required
  override var type: String = "trim"

  @Required
  var options: PESDKFileTrimOptions = PESDKFileTrimOptions()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTrimOperation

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
    return "PESDKFileTrimOperation(type='$type', options=$options)"
  }
}
