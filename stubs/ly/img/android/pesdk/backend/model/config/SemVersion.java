/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

public class SemVersion implements Comparable<SemVersion> {
    private int major, minor, patch;

    public SemVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /** Parses "major.minor.patch"; missing parts are 0, a "-..." or "+..." suffix is ignored. */
    public void set(String version) {
        String core = version.trim().split("[-+]", 2)[0];
        String[] parts = core.split("\\.");
        int[] v = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            if (!parts[i].isEmpty()) v[i] = Integer.parseInt(parts[i]);
        }
        major = v[0];
        minor = v[1];
        patch = v[2];
    }

    @Override
    public int compareTo(SemVersion o) {
        if (major != o.major) return Integer.compare(major, o.major);
        if (minor != o.minor) return Integer.compare(minor, o.minor);
        return Integer.compare(patch, o.patch);
    }

    @Override
    public boolean equals(Object o) { return o instanceof SemVersion && compareTo((SemVersion) o) == 0; }

    @Override
    public int hashCode() { return (major * 31 + minor) * 31 + patch; }

    @Override
    public String toString() { return major + "." + minor + "." + patch; }
}
