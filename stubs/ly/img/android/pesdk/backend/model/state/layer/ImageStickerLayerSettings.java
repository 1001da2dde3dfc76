/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.layer;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import java.io.UncheckedIOException;
import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;

public class ImageStickerLayerSettings extends SpriteLayerSettings {
    public enum TintMode {
        NONE("none"), SOLID("solid"), COLORIZED("colorized");

        private final String id;

        TintMode(String id) { this.id = id; }
        public String getId() { return id; }
    }

    private final ImageStickerAsset stickerConfig;
    private double size;
    private Double stickerAspect;
    private float contrast, brightness, saturation, opacity = 1f;
    private int tintColor = Color.TRANSPARENT, inkColor = Color.TRANSPARENT;
    private TintMode tintMode = TintMode.NONE;

    public ImageStickerLayerSettings(ImageStickerAsset stickerConfig) { this.stickerConfig = stickerConfig; }

    /** size: the sticker's larger side, relative to the image. */
    public void setPosition(float x, float y, float rotation, double size) {
        setPosition(x, y, rotation);
        this.size = size;
    }

    public ImageStickerAsset getStickerConfig() { return stickerConfig; }

    /** width / height of the sticker image, 1 (square) when it cannot be read. */
    private double stickerAspect() {
        if (stickerAspect == null) {
            stickerAspect = 1.0;
            if (stickerConfig.getStickerSource() != null) {
                try {
                    BitmapFactory.Options b = stickerConfig.getStickerSource().readBounds();
                    if (b.outWidth > 0 && b.outHeight > 0) stickerAspect = b.outWidth / (double) b.outHeight;
                } catch (UncheckedIOException ignored) {
                }
            }
        }
        return stickerAspect;
    }

    public double getRelativeWidth() {
        double aspect = stickerAspect();
        return aspect >= 1 ? size : size * aspect;
    }

    public double getRelativeHeight() {
        double aspect = stickerAspect();
        return aspect >= 1 ? size / aspect : size;
    }

    public float getContrast() { return contrast; }
    public void setContrast(float v) { contrast = v; }
    public float getBrightness() { return brightness; }
    public void setBrightness(float v) { brightness = v; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float v) { saturation = v; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float v) { opacity = v; }

    public void setStickerSolidColor(int color) {
        tintColor = color;
        tintMode = TintMode.SOLID;
    }

    public void setStickerColorizeColor(int color) {
        inkColor = color;
        tintMode = TintMode.COLORIZED;
    }

    public int getTintColor() { return tintColor; }
    public int getInkColor() { return inkColor; }
    public TintMode getTintMode() { return tintMode; }
}
