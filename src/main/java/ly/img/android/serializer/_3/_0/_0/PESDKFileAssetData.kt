/*
 * Holds one asset payload as a MIME type string, defaulting to image/png, and an optional data
 * string. Both constructor properties have defaults, so on the JVM a no-argument constructor is
 * also generated. Equality and hashing use both fields.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAssetData(
        /**
         * The MIME-type of the data.
         */
        @Required
        var type: String = "image/png",
        var data: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFileAssetData

        if (type != other.type) {
            return false
        }
        if (data != other.data) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // A missing data value contributes 0, so an image/png asset with no data hashes to 31 *
        // "image/png".hashCode().
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "PESDKFileAssetData(" +
                "type='" + type + "', " +
                "data=" + data + ")"
    }

}
