/*
 * Converts a raw number to the field's primitive type through the reader and stores it, and a null
 * raw value leaves the field untouched.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Field

private class PrimitiveFieldSetter(
  private val name: String,
  private val field: Field,
  private val type: Class<*>,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {

  override fun invoke(objToSet: Any?, rawValue: Any?) {
    reader.currentParseValueForErrors = "Primitive field value $name in ${reader.c}"
    if (rawValue != null) {
      // When the field carries a NumberRange annotation, its from and to bounds are passed to the
      // conversion as well.
      val numberRangeAnnotation = field.getAnnotation(NumberRange::class.java)

      if (numberRangeAnnotation != null) {
        field.set(
          objToSet,
          reader.convertNumberTo(
            rawValue,
            type,
            numberRangeAnnotation.from,
            numberRangeAnnotation.to
          )
        )
      } else {
        field.set(objToSet, reader.convertNumberTo(rawValue, type))
      }
    }
  }
}
