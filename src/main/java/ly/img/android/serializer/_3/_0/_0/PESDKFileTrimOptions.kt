/*
 * Carries the optional start and end of a trim. Each is nullable, so an absent time stays distinct
 * from a zero time.
 */
package ly.img.android.serializer._3._0._0

/**
 * Times in nanoseconds; a missing value leaves the editor's value unchanged.
 */
class PESDKFileTrimOptions : PESDKFileOperation.Options {
  var startTime: Double? = null

  var endTime: Double? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTrimOptions

    if (startTime != other.startTime) return false
    if (endTime != other.endTime) return false

    return true
  }

  override fun hashCode(): Int {
    // A missing time hashes as 0, as does 0.0, so null and 0.0 are unequal but share a hash.
    var result = (startTime?.hashCode() ?: 0)
    result = 31 * result + (endTime?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileTrimOptions(startTime=$startTime, endTime=$endTime)"
  }
}
