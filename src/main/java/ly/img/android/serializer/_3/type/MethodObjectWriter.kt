package ly.img.android.serializer._3.type

import java.lang.reflect.Method

/**
 * Reads a value through a getter method and writes it
 * with the ObjectReader registered for the value's class.
 */
private class MethodObjectWriter(
  private val method: Method
) : Function1<Any?, Any?> {
  /**
   * A null getter result yields null; otherwise the reader is looked up by the runtime class.
   */
  override fun invoke(obj: Any?): Any? {
    val value = method.invoke(obj)
    return value?.let {
      FileMapper.getReader(it.javaClass).writeObject(it)
    }
  }
}
