/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.config.OverlayAsset;
import ly.img.android.pesdk.backend.model.constant.BlendMode;

public class OverlaySettings extends AbsLayerSettings {
    private float intensity = 1f;
    private BlendMode blendMode = BlendMode.NORMAL;
    private OverlayAsset overlayAsset = OverlayAsset.NONE_BACKDROP;

    public float getIntensity() { return intensity; }
    public void setIntensity(float v) { intensity = v; }
    public BlendMode getBlendMode() { return blendMode; }
    public void setBlendMode(BlendMode v) { blendMode = v; }
    public OverlayAsset getOverlayAsset() { return overlayAsset; }
    public void setOverlayAsset(OverlayAsset v) { overlayAsset = v; }
}
