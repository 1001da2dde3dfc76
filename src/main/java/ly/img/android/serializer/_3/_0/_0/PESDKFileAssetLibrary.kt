/*
 * Wraps the optional PESDKFileAssets block that PESDKFile.assetLibrary refers to, and equals,
 * hashCode and toString depend on that one field alone.
 */
package ly.img.android.serializer._3._0._0

class PESDKFileAssetLibrary() {
    /**
     * @see PESDKFileAssets
     */
    var assets: PESDKFileAssets? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }

        other as PESDKFileAssetLibrary

        if (assets != other.assets) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A library with no assets hashes to 0, and two such libraries are equal.
        var result = assets?.hashCode() ?: 0
        return result
    }


    override fun toString(): String {
        return "PESDKFileAssetLibrary(" +
                "assets=" + assets + ")"
    }

}
