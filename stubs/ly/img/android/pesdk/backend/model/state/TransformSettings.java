/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;
import ly.img.android.pesdk.backend.model.chunk.RelativeRectFast;
import ly.img.android.pesdk.backend.model.config.CropAspectAsset;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class TransformSettings extends Settings {
    private int orientationRotation;
    private float orientationOffsetRotation;
    private boolean horizontalFlipped;
    private RelativeRectFast relativeCropRect = new RelativeRectFast(0, 0, 1, 1, 1);
    private CropAspectAsset aspect = CropAspectAsset.FREE_CROP;

    public int getOrientationRotation() { return orientationRotation; }
    /** Kept within one turn, 0..359, as the host keeps it. */
    public void setOrientationRotation(int v) { orientationRotation = Math.floorMod(v, 360); }
    public float getOrientationOffsetRotation() { return orientationOffsetRotation; }
    public void setOrientationOffsetRotation(float v) { orientationOffsetRotation = v; }

    /** Whole rotation in degrees: orientation plus its offset. */
    public float getRotation() { return orientationRotation + orientationOffsetRotation; }
    public boolean isHorizontalFlipped() { return horizontalFlipped; }
    public void setHorizontalFlipped(boolean v) { horizontalFlipped = v; }
    public void setRelativeCropRect(RelativeRectFast rect) { relativeCropRect = rect; }

    /** A copy of the crop rect clamped to 0..1. */
    public RelativeRectFast getRelativeCropRectInLimits(Rect bounds) {
        RelativeRectFast r = relativeCropRect;
        return new RelativeRectFast(clamp(r.left()), clamp(r.top()), clamp(r.right()), clamp(r.bottom()),
            bounds.width() / (double) bounds.height());
    }

    private static double clamp(double v) { return Math.max(0.0, Math.min(1.0, v)); }
    public void setAspect(CropAspectAsset v) { aspect = v; }
    public CropAspectAsset getAspectConfig() { return aspect; }
}
