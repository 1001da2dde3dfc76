/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Size;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class LoadState extends Settings {
    private Size sourceSize = new Size(0, 0);
    private ImageSource imageSource;

    /** Reads pixel size and format of the LoadSettings source; no source or no decodable image gives 0x0 and no image source. */
    public void loadSourceInfo() {
        Uri uri = getSettingsModel(LoadSettings.class).getSource();
        sourceSize = new Size(0, 0);
        imageSource = null;
        if (uri == null) return;
        ImageSource source = ImageSource.create(uri);
        BitmapFactory.Options bounds = source.readBounds();
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            sourceSize = new Size(bounds.outWidth, bounds.outHeight);
            imageSource = source;
        }
    }

    public Size getSourceSize() { return sourceSize; }
    public ImageSource getImageSource() { return imageSource; }
}
