/*
 * Converts a raw value with the reader and passes it to a setter, recording a description for
 * error messages first; the name is read from the shared reference at each call.
 */
package ly.img.android.serializer._3.type

import android.util.Log
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref

private class ObjectMethodInvoker(
  private val name: Ref.ObjectRef<String>,
  private val type: Class<*>,
  private val method: Method,
  private val reader: FileMapper.ObjectReader<*>
) : Function2<Any?, Any?, Unit> {

  override fun invoke(objToSet: Any?, rawValue: Any?) {
    reader.currentParseValueForErrors = "Value ${name.element} in ${reader.c} of type $type"
    val resolved = reader.readObject(rawValue, type)
    // A non-null result that is not an instance of the parameter type is logged and the setter is
    // skipped, while null is passed straight through.
    if (resolved != null && !type.isAssignableFrom(resolved.javaClass)) {
      Log.e(
        "ImglyConfigLoader",
        "Converted value has type ${resolved.javaClass.name} but require incopatible type ${type}"
      )
    } else {
      method.invoke(objToSet, resolved)
    }
  }
}
