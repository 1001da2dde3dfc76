package ly.img.android.serializer._3._0._0

/**
 * start and end are the crop's corners relative to the oriented image. rotation is in radians,
 * dimensions is the fixed output size of a fixed-size crop and identifier names its aspect.
 */
class PESDKFileTransformOptions : PESDKFileOperation.Options {
  /**
   * start and end have no default, so equals, hashCode or toString throw
   * UninitializedPropertyAccessException until both are set.
   */
  lateinit var start: PESDKFileVector

  lateinit var end: PESDKFileVector

  /**
   * The optional fields stay null when the file leaves them out.
   */
  var dimensions: PESDKFileDimensions? = null

  var rotation: Double? = null

  var identifier: String? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTransformOptions

    if (start != other.start) return false
    if (end != other.end) return false
    if (dimensions != other.dimensions) return false
    if (rotation != other.rotation) return false
    if (identifier != other.identifier) return false

    return true
  }

  override fun hashCode(): Int {
    var result = start.hashCode()
    result = 31 * result + end.hashCode()
    // A null optional field hashes as 0, which matches how equals treats two nulls as equal.
    result = 31 * result + (dimensions?.hashCode() ?: 0)
    result = 31 * result + (rotation?.hashCode() ?: 0)
    result = 31 * result + (identifier?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PESDKFileTransformOptions(start=$start, end=$end, dimensions=$dimensions, rotation=$rotation, identifier=$identifier)"
  }
}
