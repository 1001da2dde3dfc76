/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.config.FrameAsset;

public class FrameSettings extends AbsLayerSettings {
    private FrameAsset frameConfig = FrameAsset.NONE_FRAME;
    private float frameScale = 1f;
    private float frameOpacity = 1f;

    public FrameAsset getFrameConfig() { return frameConfig; }
    public void setFrameConfig(FrameAsset v) { frameConfig = v; }
    public float getFrameScale() { return frameScale; }
    public void setFrameScale(float v) { frameScale = v; }
    public float getFrameOpacity() { return frameOpacity; }
    public void setFrameOpacity(float v) { frameOpacity = v; }
}
