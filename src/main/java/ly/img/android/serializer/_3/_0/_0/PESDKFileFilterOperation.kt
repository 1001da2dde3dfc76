/*
 * Describes the filter step of a file's operations, pairing the fixed type "filter" with non-null
 * filter options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

/**
 * The filter applied to the image.
 */
class PESDKFileFilterOperation : PESDKFileOperation() {
  /**
   * PESDKFileOperation.fromValue lowercases the read type and matches it against "filter" to pick
   * this class.
   */
  @Required
  override var type: String = "filter"

  /**
   * Each instance starts with fresh options whose identifier is unset, so hashCode and toString
   * here throw until it is assigned.
   */
  @Required
  var options: PESDKFileFilterOptions = PESDKFileFilterOptions()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileFilterOperation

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
    return "PESDKFileFilterOperation(type='$type', options=$options)"
  }
}
