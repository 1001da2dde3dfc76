package ly.img.android.serializer._3.type

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * This is a normal Date with an ISO 8601 parser
 */
@WriteAsString
class IMGLYJsonDate : java.util.Date() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Subclasses never equal a plain IMGLYJsonDate, because the runtime classes must match
        // exactly.
        if (IMGLYJsonDate::class.java != other?.javaClass) return false
        // Dates within the same second are considered equal
        return java.lang.Math.abs(time - (other as Date).time) < 1000
    }

    fun parseRaw(value: String) {
        // A trailing "Z" becomes "+00:00" so the offset pattern accepts UTC, e.g.
        // "2020-01-02T03:04:05Z". If parsing returns null, the old time is kept.
        time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT)
                .parse(value.replace("Z", "+00:00"))
                ?.time ?: time
    }

    override fun toString(): String {
        // The pattern matches parseRaw, so output can be read back, but milliseconds are dropped.
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ROOT).format(this)
    }
}
