/*
 * Converts a raw number to the setter's parameter type and calls the setter, skipping the call
 * entirely when the raw value is null.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

/**
 * Used to set a primitive value of an object through its setter method.
 * Uses the internal number convert methods from ObjectReader.
 */
private class PrimitiveMethodInvoker(
  private val name: Ref.ObjectRef<String>,
  private val method: Method,
  private val type: Class<*>,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {

  override fun invoke(objToSet: Any?, rawValue: Any?) {
    reader.currentParseValueForErrors = "Primitive value ${name.element} in ${reader.c}"
    if (rawValue != null) {
      // The setter's own NumberRange annotation, if present, supplies the bounds for the
      // conversion.
      val numberRangeAnnotation = method.getAnnotation(NumberRange::class.java)
      if (numberRangeAnnotation != null) {
        method.invoke(
          objToSet, reader.convertNumberTo(
            rawValue,
            type,
            numberRangeAnnotation.from,
            numberRangeAnnotation.to
          )
        )
      } else {
        // Only this unbounded path catches exceptions, printing the stack trace instead of
        // propagating, while failures in the ranged path reach the caller.
        try {
          method.invoke(objToSet, reader.convertNumberTo(rawValue, type))
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
    }
  }
}
