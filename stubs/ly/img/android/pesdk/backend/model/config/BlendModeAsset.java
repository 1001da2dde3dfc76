/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.model.constant.BlendMode;

public class BlendModeAsset extends AbsAsset {
    private final BlendMode blendMode;

    public BlendModeAsset(String id, BlendMode blendMode) {
        super(id);
        this.blendMode = blendMode;
    }

    public BlendMode getBlendMode() { return blendMode; }
}
