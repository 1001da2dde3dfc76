/*
 * Reads the field reflectively and returns its text, so a null value becomes the string "null".
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class FieldStringGetter(
  private val field: Field
) : Function1<Any?, String> {
  override fun invoke(obj: Any?): String = field.get(obj).toString()
}
