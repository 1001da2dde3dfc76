/*
 * Holds the root of a serialized editor document: a version, optional meta, image and asset
 * library blocks, and an array of operations. Callers must assign version and operations before
 * calling equals, hashCode, toString or getOperation, because both are lateinit and reading them
 * while unset throws UninitializedPropertyAccessException. getOperation picks an entry out of the
 * operations array by class, and equals and hashCode compare every field by value.
 */
package ly.img.android.serializer._3._0._0

import ly.img.android.serializer._3.type.IMGLYJsonSemVersion
import ly.img.android.serializer._3.type.Required

class PESDKFile() {
    lateinit var version: IMGLYJsonSemVersion

    /**
     * @see PESDKFileMeta
     */
    var meta: PESDKFileMeta? = null

    /**
     * @see PESDKFileImage
     */
    @Required
    var image: PESDKFileImage? = null

    /**
     * @see PESDKFileAssetLibrary
     */
    var assetLibrary: PESDKFileAssetLibrary? = null

    lateinit var operations: Array<PESDKFileOperation>

    /**
     * Scans operations in array order and returns the first entry whose runtime class is
     * operationClass or a subclass of it. For example, passing
     * PESDKFileAdjustmentsOperation::class.java returns the first adjustments entry even if more
     * follow. The result is null when nothing matches or the array is empty, and the cast follows
     * from the isAssignableFrom check.
     */
    fun <T> getOperation(operationClass: Class<T>): T? {
        operations.forEach {
            if (it != null && operationClass.isAssignableFrom(it.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                return it as T
            }
        }
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Runtime classes are compared, so a subclass instance never equals a plain PESDKFile.
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFile

        if (version != other.version) {
            return false
        }
        if (meta != other.meta) {
            return false
        }
        if (image != other.image) {
            return false
        }
        if (assetLibrary != other.assetLibrary) {
            return false
        }
        // Arrays compare by identity with !=, so contentEquals checks operations element by
        // element with each operation's own equals, and order matters.
        if (!operations.contentEquals(other.operations)) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded with the multiply-by-31 scheme, and absent optional blocks count as 0.
        var result = version.hashCode()
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (assetLibrary?.hashCode() ?: 0)
        // contentHashCode keeps hashing in line with the contentEquals check above.
        result = 31 * result + operations.contentHashCode()
        return result
    }


    override fun toString(): String {
        return "PESDKFile(" +
                "version=" + version + ", " +
                "meta=" + meta + ", " +
                "image=" + image + ", " +
                "assetLibrary=" + assetLibrary + ", " +
                "operations=" + operations.contentToString() + ")"
    }

}
