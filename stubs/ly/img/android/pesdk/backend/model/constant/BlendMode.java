/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.constant;

public enum BlendMode {
    NORMAL("normal"), MULTIPLY("multiply"), SCREEN("screen"), OVERLAY("overlay"), DARKEN("darken"),
    LIGHTEN("lighten"), HARD_LIGHT("hardlight"), SOFT_LIGHT("softlight"), COLOR_BURN("colorburn");

    private final String id;

    BlendMode(String id) { this.id = id; }
    public String getId() { return id; }
}
