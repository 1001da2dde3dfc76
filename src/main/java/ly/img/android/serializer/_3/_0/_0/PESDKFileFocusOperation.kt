package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The focus (tilt shift) of the image. The options are one of the focus kinds, read by their type.
 */
class PESDKFileFocusOperation : PESDKFileOperation() {
  /**
   * Must stay "focus" to match FOCUS in PESDKFileOperation.OperationType, the entry that selects
   * this class.
   */
  @Required
  override var type: String = "focus"

  /**
   * Nullable, so equals treats two nulls as equal and hashCode counts null as 0.
   */
  @Required
  var options: PESDKFileFocusOptions? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileFocusOperation

    if (type != other.type) return false
    if (options != other.options) return false

    return true
  }

  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + (options?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileFocusOperation(type='$type', options=$options)"
  }
}
