package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.WriteAsString

/**
 * identifier is the overlay asset's id.
 */
class PESDKFileOverlaySpriteOptions {
  /**
   * Must be set before equals, hashCode or toString, because an unset lateinit throws when read.
   */
  lateinit var identifier: String

  var intensity: Float = 1f

  var blendMode: BlendMode = BlendMode.NORMAL

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileOverlaySpriteOptions

    if (identifier != other.identifier) return false
    if (intensity != other.intensity) return false
    if (blendMode != other.blendMode) return false

    return true
  }

  override fun hashCode(): Int {
    var result = identifier.hashCode()
    result = 31 * result + intensity.hashCode()
    result = 31 * result + blendMode.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileOverlaySpriteOptions(identifier='$identifier', intensity=$intensity, blendMode=$blendMode)"
  }

  /**
   * How the overlay is blended. Its text is the id of the editor's blend mode and of its
   * blend mode asset.
   */
  @WriteAsString
  enum class BlendMode(val value: String) {
    NORMAL("normal"),
    MULTIPLY("multiply"),
    SCREEN("screen"),
    OVERLAY("overlay"),
    DARKEN("darken"),
    LIGHTEN("lighten"),
    /**
     * The text has no underscore: HARD_LIGHT is "hardlight", SOFT_LIGHT is "softlight" and
     * COLOR_BURN is "colorburn".
     */
    HARD_LIGHT("hardlight"),
    SOFT_LIGHT("softlight"),
    COLOR_BURN("colorburn");

    /**
     * Gives the value, not the name, so MULTIPLY prints "multiply".
     */
    override fun toString(): String = value

    companion object {
      /**
       * The blend mode with this id in any case, or null when there is none.
       */
      @JvmStatic
      fun forValue(value: String): BlendMode? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
  }
}
