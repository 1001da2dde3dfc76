/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.ui.panels.item;

import ly.img.android.pesdk.backend.model.config.ImageStickerAsset;

/** A sticker entry of the UI's list, standing for a sticker asset. */
public class ImageStickerItem {
    private final ImageStickerAsset asset;

    private ImageStickerItem(ImageStickerAsset asset) { this.asset = asset; }
    public static ImageStickerItem createFromAsset(ImageStickerAsset asset) { return new ImageStickerItem(asset); }
    public String getId() { return asset.getId(); }
}
