/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

import android.graphics.Paint;

public class TextStickerConfig {
    private final String text;
    private final Paint.Align align;
    private final FontAsset font;
    private final int color, backgroundColor;

    public TextStickerConfig(String text, Paint.Align align, FontAsset font, int color, int backgroundColor) {
        this.text = text;
        this.align = align;
        this.font = font;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    public String getText() { return text; }
    public Paint.Align getAlign() { return align; }
    public FontAsset getFont() { return font; }
    public int getColor() { return color; }
    public int getBackgroundColor() { return backgroundColor; }
}
