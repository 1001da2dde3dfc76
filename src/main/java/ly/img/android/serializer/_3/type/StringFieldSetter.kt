/*
 * Stores the raw value's text in the field, so a null raw value is stored as the string "null".
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class StringFieldSetter(
  private val name: String,
  private val field: Field,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {
  override fun invoke(objToSet: Any?, rawValue: Any?) {
    reader.currentParseValueForErrors = "String value $name in ${reader.c}"
    field.set(objToSet, rawValue.toString())
  }
}
