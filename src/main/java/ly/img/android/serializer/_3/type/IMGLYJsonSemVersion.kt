package ly.img.android.serializer._3.type

import ly.img.android.pesdk.backend.model.config.SemVersion

/**
 * The SemVersion class
 *
 * Allows to set a SemVersion in JSON.
 */
@WriteAsString
class IMGLYJsonSemVersion constructor(major: Int = 0, minor: Int = 0, patch: Int = 0) : SemVersion(major, minor, patch) {
    companion object {
        @JvmStatic
        fun parse(version : String) : IMGLYJsonSemVersion {
            // Starts at 0.0.0, so what is left depends on how set treats the given string.
            val semVersion = IMGLYJsonSemVersion()
            semVersion.set(version)
            return semVersion
        }
    }
}
