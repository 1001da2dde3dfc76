/*
 * Holds the twelve values of an adjustments operation. Each value is nullable and null by default,
 * so an instance can tell a value that was never set from one set to 0f. It implements
 * PESDKFileOperation.Options and is what PESDKFileAdjustmentsOperation carries in its options
 * field. equals, hashCode and toString all walk the twelve fields in the same order, so any field
 * added here has to be added to all three methods.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAdjustmentsOptions() : PESDKFileOperation.Options {
    /**
     * A null value means unset. equals treats null and 0f as different, so options with brightness
     * = 0f never equal a fresh instance.
     */
    var brightness: Float? = null
    var saturation: Float? = null
    var contrast: Float? = null
    var exposure: Float? = null
    var shadows: Float? = null
    var highlights: Float? = null
    var clarity: Float? = null
    var gamma: Float? = null
    var whites: Float? = null
    var blacks: Float? = null
    var temperature: Float? = null
    var sharpness: Float? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFileAdjustmentsOptions

        if (brightness != other.brightness) {
            return false
        }
        if (saturation != other.saturation) {
            return false
        }
        if (contrast != other.contrast) {
            return false
        }
        if (exposure != other.exposure) {
            return false
        }
        if (shadows != other.shadows) {
            return false
        }
        if (highlights != other.highlights) {
            return false
        }
        if (clarity != other.clarity) {
            return false
        }
        if (gamma != other.gamma) {
            return false
        }
        if (whites != other.whites) {
            return false
        }
        if (blacks != other.blacks) {
            return false
        }
        if (temperature != other.temperature) {
            return false
        }
        if (sharpness != other.sharpness) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Calling hashCode on a nullable Float uses Kotlin's Any?.hashCode extension, which gives
        // 0 for null. An all-null instance therefore hashes to 0 after twelve steps of 31 * 0 + 0.
        var result = brightness.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + contrast.hashCode()
        result = 31 * result + exposure.hashCode()
        result = 31 * result + shadows.hashCode()
        result = 31 * result + highlights.hashCode()
        result = 31 * result + clarity.hashCode()
        result = 31 * result + gamma.hashCode()
        result = 31 * result + whites.hashCode()
        result = 31 * result + blacks.hashCode()
        result = 31 * result + temperature.hashCode()
        result = 31 * result + sharpness.hashCode()
        return result
    }


    override fun toString(): String {
        // Unset fields print as the text null, for example brightness=null.
        return "PESDKFileAdjustmentsOptions(" +
                "brightness=" + brightness + ", " +
                "saturation=" + saturation + ", " +
                "contrast=" + contrast + ", " +
                "exposure=" + exposure + ", " +
                "shadows=" + shadows + ", " +
                "highlights=" + highlights + ", " +
                "clarity=" + clarity + ", " +
                "gamma=" + gamma + ", " +
                "whites=" + whites + ", " +
                "blacks=" + blacks + ", " +
                "temperature=" + temperature + ", " +
                "sharpness=" + sharpness + ")"
    }

}
