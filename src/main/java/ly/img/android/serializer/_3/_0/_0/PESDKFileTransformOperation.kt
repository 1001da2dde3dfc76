/*
 * Holds one crop operation of the file as the fixed type tag "transform" plus its options, both
 * annotated as required. Equality, hashing and the text form all rest on those two values, and
 * options compare by value.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The crop: a relative rectangle of the image, its rotation and its aspect.
 */
class PESDKFileTransformOperation : PESDKFileOperation() {
  @Required
  override var type: String = "transform"

  @Required
  var options: PESDKFileTransformOptions = PESDKFileTransformOptions()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // An exact class match, so an instance of a subclass never equals this one.
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTransformOperation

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
    return "PESDKFileTransformOperation(type='$type', options=$options)"
  }
}
