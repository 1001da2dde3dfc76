/*
 * Holds a packed ARGB color int and converts it to and from a list of channel fractions between 0
 * and 1. parseRaw accepts a three-element RGB or four-element RGBA list, ignores non-list input
 * and logs wrong sizes while leaving value unchanged. writeRaw always emits four floats in R, G,
 * B, A order.
 */
package ly.img.android.serializer._3.type

import android.graphics.Color
import android.util.Log
import kotlin.math.roundToInt

class IMGLYJsonColor @JvmOverloads constructor(var value: Int = 0) {

  fun parseRaw(obj: Any?) {
    (obj as? List<*>)?.let { list ->
      fun parsePart(colorPart: Any?): Int {
        val colorDouble = when(colorPart){
          is Double -> colorPart
          is Float -> colorPart.toDouble()
          is Int -> colorPart.toDouble()
          else -> null
        }
        // Scales a fraction to 0 to 255, so 0.5 gives 127.5, which rounds to 128.
        return if (colorDouble != null && colorDouble >= 0 && colorDouble <= 1)
          (255f * colorDouble).roundToInt()
        else {
          Log.e("IMGLY", "can't read color, value parts must be in range 0.0 - 1.0 $obj")
          // An out-of-range or non-numeric part falls back to full intensity 255 instead of
          // aborting.
          return 0xFF
        }
      }

      try {
        // Alpha is the fourth list element but the first argument to Color.argb.
        value = when {
          // RGB
          list.size == 3 -> Color.argb(255, parsePart(list[0]), parsePart(list[1]), parsePart(list[2]))
          // RGBA
          list.size == 4 -> Color.argb(parsePart(list[3]), parsePart(list[0]), parsePart(list[1]), parsePart(list[2]))
          // Something else
          else -> {
            Log.e("ConfigLoader", "Color array must have 3 value for RGB or 4 values for RGBA, but the value is $obj")
            value
          }
        }
      } catch (ex: Exception) {
        Log.e("ConfigLoader", "can't parse color value $obj")
      }
    }
  }

  fun writeRaw(): Any? {
    // Alpha is always written, so a parsed RGB list comes back as four elements.
    return arrayListOf(Color.red(value) / 255f,
      Color.green(value) / 255f,
      Color.blue(value) / 255f,
      Color.alpha(value) / 255f)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as IMGLYJsonColor

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    return value
  }

  override fun toString(): String {
    return "IMGLYJsonColor(value=$value)"
  }
}
