/*
 * Calls a getter reflectively and returns its result as text, or null when the result is null.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Method

private class StringMethodGetter(
  private val method: Method
) : Function1<Any?, String?> {
  override fun invoke(obj: Any?): String? = method.invoke(obj)?.toString()
}
