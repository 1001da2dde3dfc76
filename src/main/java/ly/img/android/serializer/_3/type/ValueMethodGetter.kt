/*
 * Returns the result of calling a no-argument method on the object reflectively.
 */
package ly.img.android.serializer._3.type

import java.lang.reflect.Method

private class ValueMethodGetter(
  private val method: Method
) : Function1<Any?, Any?> {
  override fun invoke(obj: Any?): Any? = method.invoke(obj)
}
