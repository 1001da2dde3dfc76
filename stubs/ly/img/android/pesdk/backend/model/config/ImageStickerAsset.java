/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.utils.UriHelper;

public class ImageStickerAsset extends AbsAsset {
    public enum OPTION_MODE { NO_OPTIONS, COLORIZED_STICKER }

    private final ImageSource stickerSource;
    private final OPTION_MODE optionMode;
    private boolean temporary;

    public ImageStickerAsset(String id, ImageSource stickerSource) { this(id, stickerSource, OPTION_MODE.NO_OPTIONS); }

    public ImageStickerAsset(String id, ImageSource stickerSource, OPTION_MODE optionMode) {
        super(id);
        this.stickerSource = stickerSource;
        this.optionMode = optionMode;
    }

    /** A sticker embedded in a file: its base64 raster is written to a cache file. */
    public static ImageStickerAsset createTemporaryStickerAsset(String id, String base64) {
        ImageStickerAsset asset = new ImageStickerAsset(id, ImageSource.create(UriHelper.createFromBase64String(base64)));
        asset.temporary = true;
        return asset;
    }

    public ImageSource getStickerSource() { return stickerSource; }
    public OPTION_MODE getOptionMode() { return optionMode; }
    public boolean isTemporary() { return temporary; }
}
