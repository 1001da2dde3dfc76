/*
 * Records the platform, version and creation time of a file, all optional, and compares them so
 * that null matches only null.
 */
package ly.img.android.serializer._3._0._0

import java.util.Locale
import ly.img.android.serializer._3.type.IMGLYJsonDate
import ly.img.android.serializer._3.type.WriteAsString

/**
 * Where and when the file was written.
 */
class PESDKFileMeta {
  var platform: Platform? = null

  var version: String? = null

  var createdAt: IMGLYJsonDate? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileMeta

    if (platform != other.platform) return false
    if (version != other.version) return false
    if (createdAt != other.createdAt) return false

    return true
  }

  override fun hashCode(): Int {
    // Starts from the platform's hash, or 0 when absent, then folds in version and time with a
    // factor of 31.
    var result = (platform?.hashCode() ?: 0)
    result = 31 * result + (version?.hashCode() ?: 0)
    result = 31 * result + (createdAt?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileMeta(platform=$platform, version=$version, createdAt=$createdAt)"
  }

  @WriteAsString
  enum class Platform {
    IOS,
    ANDROID;

    override fun toString(): String = name.lowercase(Locale.ROOT)
  }
}
