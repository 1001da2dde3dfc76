/*
 * Pairs the type tag "adjustments" with an options object. It extends PESDKFileOperation, so it
 * can sit in PESDKFile.operations and be found by getOperation. Equality and hashing use both the
 * tag and the options.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.Required

class PESDKFileAdjustmentsOperation() : PESDKFileOperation() {
    /**
     * The default is the tag "adjustments", but it is a var, so a changed tag makes equals fail
     * against a default instance.
     */
    @Required
    override var type: String = "adjustments"
    /**
     * Starts as an all-null options object rather than null, so the non-null type holds from
     * construction onward.
     */
    @Required
    var options: PESDKFileAdjustmentsOptions = PESDKFileAdjustmentsOptions()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFileAdjustmentsOperation

        if (type != other.type) {
            return false
        }
        if (options != other.options) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }


    override fun toString(): String {
        return "PESDKFileAdjustmentsOperation(" +
                "type='" + type + "', " +
                "options=" + options + ")"
    }

}
