/*
 * Calls a no-argument getter reflectively and returns its result, unconverted.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Method

private class PlainMethodGetter(
  private val method: Method
) : Function1<Any?, Any?> {

  override fun invoke(obj: Any?): Any? = method.invoke(obj)
}
