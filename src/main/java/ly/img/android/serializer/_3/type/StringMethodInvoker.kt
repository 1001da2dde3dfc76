/*
 * Passes the raw value's toString text to a setter after recording its description for error
 * messages, reading the name from the shared reference at call time.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

private class StringMethodInvoker(
  private val name: Ref.ObjectRef<String>,
  private val method: Method,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {
  override fun invoke(objToSet: Any?, rawValue: Any?) {
    //a string
    reader.currentParseValueForErrors = "String value ${name.element} in ${reader.c}"
    method.invoke(objToSet, rawValue.toString())
  }
}
