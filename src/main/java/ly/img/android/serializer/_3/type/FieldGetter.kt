/*
 * Returns the value of a reflected field read from the given object, unconverted.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class FieldGetter(
  private val field: Field
) : Function1<Any?, Any?> {
  override fun invoke(obj: Any?): Any? {
    return field.get(obj)
  }
}
