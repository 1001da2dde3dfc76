/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

public class FontAsset extends AbsAsset {
    public FontAsset(String id) { super(id); }
}
