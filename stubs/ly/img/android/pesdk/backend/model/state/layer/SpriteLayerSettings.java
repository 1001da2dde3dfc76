/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

/** Position (relative to the image), rotation in degrees and mirroring of a sprite layer. */
public abstract class SpriteLayerSettings extends AbsLayerSettings {
    private double stickerX, stickerY;
    private float stickerRotation;
    private boolean horizontalFlipped;

    protected void setPosition(double x, double y, float rotation) {
        stickerX = x;
        stickerY = y;
        stickerRotation = rotation;
    }

    public double getStickerX() { return stickerX; }
    public double getStickerY() { return stickerY; }
    public float getStickerRotation() { return stickerRotation; }
    public boolean isHorizontalFlipped() { return horizontalFlipped; }
    public void flipHorizontal() { horizontalFlipped = !horizontalFlipped; }

    /** A vertical flip is a horizontal flip plus a half turn. */
    public void flipVertical() {
        horizontalFlipped = !horizontalFlipped;
        stickerRotation = (stickerRotation + 180f) % 360f;
    }
}
