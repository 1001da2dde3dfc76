/*
 * Holds three float adjustment values, each defaulting to 0f. equals, hashCode and toString are
 * built from all three fields in the same order.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAdjustments() {
    var brightness: Float = 0f
    var saturation: Float = 0f
    var contrast: Float = 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFileAdjustments

        // Non-null floats compare by IEEE value here, so a NaN field makes two instances with
        // matching fields unequal. Only the this === other check makes such an object equal to
        // itself.
        if (brightness != other.brightness) {
            return false
        }
        if (saturation != other.saturation) {
            return false
        }
        if (contrast != other.contrast) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = brightness.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + contrast.hashCode()
        return result
    }


    override fun toString(): String {
        return "PESDKFileAdjustments(" +
                "brightness=" + brightness + ", " +
                "saturation=" + saturation + ", " +
                "contrast=" + contrast + ")"
    }

}
