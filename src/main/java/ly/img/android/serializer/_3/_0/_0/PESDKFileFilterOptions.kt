/*
 * Names a filter asset and its strength, as operation options compared on both.
 */
package ly.img.android.serializer._3._0._0

/**
 * identifier is the filter asset's id.
 */
class PESDKFileFilterOptions : PESDKFileOperation.Options {
  /**
   * lateinit, so equals, hashCode and toString throw until identifier is assigned.
   */
  lateinit var identifier: String

  /**
   * Starts at 1f until assigned; equals compares the exact float.
   */
  var intensity: Float = 1f

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileFilterOptions

    if (identifier != other.identifier) return false
    if (intensity != other.intensity) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    result = 31 * result + intensity.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileFilterOptions(identifier='$identifier', intensity=$intensity)"
  }
}
