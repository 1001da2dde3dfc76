package ly.img.android.serializer._3.type

/**
 * A class, getter or field marked with this is written as its toString() value.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class WriteAsString
