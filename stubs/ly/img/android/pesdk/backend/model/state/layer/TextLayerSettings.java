/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.model.config.TextStickerConfig;

public class TextLayerSettings extends SpriteLayerSettings {
    private final TextStickerConfig stickerConfig;
    private double stickerTextSize, stickerWidth;

    public TextLayerSettings(TextStickerConfig stickerConfig) { this.stickerConfig = stickerConfig; }

    public void setPosition(float x, float y, float rotation, double fontSize, double maxWidth) {
        setPosition(x, y, rotation);
        stickerTextSize = fontSize;
        stickerWidth = maxWidth;
    }

    public TextStickerConfig getStickerConfig() { return stickerConfig; }
    public double getStickerTextSize() { return stickerTextSize; }
    public double getStickerWidth() { return stickerWidth; }
}
