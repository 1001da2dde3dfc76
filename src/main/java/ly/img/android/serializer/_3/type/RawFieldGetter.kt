package ly.img.android.serializer._3.type

import java.lang.reflect.Field

/**
 * General getter method for a field
 */
private class RawFieldGetter(
  private val field: Field
) : Function1<Any?, Any?> {
  /**
   * Returns the field value as is.
   */
  override fun invoke(obj: Any?): Any? = field.get(obj)
}
