/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

public class OverlayAsset extends AbsAsset {
    public static final OverlayAsset NONE_BACKDROP = new OverlayAsset("imgly_overlay_none");

    public OverlayAsset(String id) { super(id); }
}
