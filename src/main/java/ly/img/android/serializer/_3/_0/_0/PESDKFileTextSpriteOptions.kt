/*
 * Holds a text layer's content, alignment, colors, font id, rotation, font size, width limit,
 * position and flips, and maps its alignment to Android's Paint.Align values.
 */
package ly.img.android.serializer._3._0._0

import android.graphics.Paint
import java.util.Locale
import ly.img.android.serializer._3.type.Required
import ly.img.android.serializer._3.type.WriteAsString

/**
 * position is in crop coordinates, rotation in radians, fontSize and maxWidth relative to the crop.
 */
class PESDKFileTextSpriteOptions {
  /**
   * text, color, fontIdentifier and position are lateinit, so equals, hashCode and toString throw
   * until all four are set.
   */
  lateinit var text: String

  /**
   * Starts centered; the enum's own toString gives the lowercase name, e.g. "center".
   */
  var alignment: Alignment = Alignment.CENTER

  lateinit var color: PESDKFileSuperColor

  /**
   * Unlike color, it is always present: each instance builds its own PESDKFileSuperColor from 0,
   * so an unset background still compares equal to another unset one.
   */
  var backgroundColor: PESDKFileSuperColor = PESDKFileSuperColor()

  lateinit var fontIdentifier: String

  var rotation: Double = 0.0

  /**
   * fontSize and maxWidth start at 0.0 rather than being lateinit, so they never block equals or
   * hashCode.
   */
  @Required
  var fontSize: Double = 0.0

  @Required
  var maxWidth: Double = 0.0

  lateinit var position: PESDKFileVector

  var flipHorizontally: Boolean = false

  var flipVertically: Boolean = false

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as PESDKFileTextSpriteOptions

    if (text != other.text) return false
    if (alignment != other.alignment) return false
    if (color != other.color) return false
    if (backgroundColor != other.backgroundColor) return false
    if (fontIdentifier != other.fontIdentifier) return false
    if (rotation != other.rotation) return false
    if (fontSize != other.fontSize) return false
    if (maxWidth != other.maxWidth) return false
    if (position != other.position) return false
    if (flipHorizontally != other.flipHorizontally) return false
    if (flipVertically != other.flipVertically) return false

    return true
  }

  override fun hashCode(): Int {
    var result = text.hashCode()
    result = 31 * result + alignment.hashCode()
    result = 31 * result + color.hashCode()
    result = 31 * result + backgroundColor.hashCode()
    result = 31 * result + fontIdentifier.hashCode()
    result = 31 * result + rotation.hashCode()
    result = 31 * result + fontSize.hashCode()
    result = 31 * result + maxWidth.hashCode()
    result = 31 * result + position.hashCode()
    result = 31 * result + flipHorizontally.hashCode()
    result = 31 * result + flipVertically.hashCode()
    return result
  }

  override fun toString(): String {
    return "PESDKFileTextSpriteOptions(text='$text', alignment=$alignment, color=$color, backgroundColor=$backgroundColor, fontIdentifier='$fontIdentifier', rotation=$rotation, fontSize=$fontSize, maxWidth=$maxWidth, position=$position, flipHorizontally=$flipHorizontally, flipVertically=$flipVertically)"
  }

  /**
   * The text alignment; value is the editor's alignment.
   */
  @WriteAsString
  enum class Alignment(val value: Paint.Align) {
    LEFT(Paint.Align.LEFT),
    CENTER(Paint.Align.CENTER),
    RIGHT(Paint.Align.RIGHT);

    /**
     * Locale.ROOT keeps "left", "center" and "right" the same under any default locale.
     */
    override fun toString(): String = name.lowercase(Locale.ROOT)

    companion object {
      // Finds the constant holding align; Paint.Align has just LEFT, CENTER and RIGHT, each mapped
      // here, so first always finds a match, e.g. Paint.Align.RIGHT gives RIGHT.
      fun fromValue(align: Paint.Align): Alignment = values().first { it.value == align }
    }
  }
}
