package ly.img.android.serializer._3.type

import java.lang.reflect.Field

/**
 * Reads a field value and writes it
 * with the ObjectReader registered for the value's class.
 */

private class FieldObjectWriter(private val field: Field) : Function1<Any?, Any?> {
  /**
   * Null yields null; the reader is chosen by the value's runtime class.
   */
  override fun invoke(obj: Any?): Any? {
    return field.get(obj)?.let {
      FileMapper.getReader(it.javaClass).writeObject(it)
    }
  }
}
