/*
 * Converts a raw parsed value to the field's declared type through the reader and stores it, first
 * recording a description of the value for the reader's error messages.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class ObjectFieldSetter(
  private val name: String,
  private val type: Class<*>,
  private val field: Field,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {
  override fun invoke(objToSet: Any?, rawValue: Any?) {
    reader.currentParseValueForErrors = "Value $name in ${reader.c} of type $type"
    field.set(objToSet, reader.readObject(rawValue, type))
  }
}
