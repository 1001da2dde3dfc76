package ly.img.android.serializer._3.type

/**
 * Marks a property that is always written: FileMapper records no default for it.
 */
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class Required
