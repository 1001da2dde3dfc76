/*
 * Returns a field's value read reflectively from the given object, unconverted.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class PlainFieldGetter(
  private val field: Field
) : Function1<Any?, Any?> {
  override fun invoke(obj: Any?): Any? = field.get(obj)
}
