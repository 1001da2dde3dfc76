/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.layer;

import ly.img.android.pesdk.backend.text_design.layout.TextDesign;

public class TextDesignLayerSettings extends SpriteLayerSettings {
    private final TextDesign stickerConfig;
    private double relativeWidth, paddingRelativeToImageSmallerSide;
    private boolean inverted;
    private String text;
    private long seed;
    private int color;

    public TextDesignLayerSettings(TextDesign stickerConfig) { this.stickerConfig = stickerConfig; }

    public void setPosition(float x, float y, float rotation, double width) {
        setPosition(x, y, rotation);
        relativeWidth = width;
    }

    public TextDesign getStickerConfig() { return stickerConfig; }
    public double getRelativeWidth() { return relativeWidth; }
    public boolean isInverted() { return inverted; }
    public void setInverted(boolean v) { inverted = v; }
    public String getText() { return text; }
    public void setText(String v) { text = v; }
    public long getSeed() { return seed; }
    public void setSeed(long v) { seed = v; }
    public int getColor() { return color; }
    public void setColor(int v) { color = v; }
    public double getPaddingRelativeToImageSmallerSide() { return paddingRelativeToImageSmallerSide; }
    public void setPaddingRelativeToImageSmallerSide(double padding) { paddingRelativeToImageSmallerSide = padding; }
}
