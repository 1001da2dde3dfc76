/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.decoder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import ly.img.android.IMGLY;

/** An image at a Uri, read through the app's ContentResolver. */
public class ImageSource {
    public enum ImageFormat {
        PNG("image/png"), JPEG("image/jpeg"), WEBP("image/webp"), GIF("image/gif"), BMP("image/bmp"), HEIF("image/heif");

        private final String mimeType;

        ImageFormat(String mimeType) { this.mimeType = mimeType; }
        public String getMimeType() { return mimeType; }
    }

    private final Uri uri;

    private ImageSource(Uri uri) { this.uri = uri; }
    public static ImageSource create(Uri uri) { return new ImageSource(uri); }

    private InputStream open() throws FileNotFoundException {
        Context context = IMGLY.getAppContext();
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException("Cannot open " + uri);
        return in;
    }

    /** Decodes only the header: outWidth/outHeight/outMimeType (-1, -1, null if not an image). */
    public BitmapFactory.Options readBounds() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return options;
    }

    /** The format named by the decoded mime type, or null if the data is no image of a known format. */
    public ImageFormat getImageFormat() {
        String mime = readBounds().outMimeType;
        for (ImageFormat format : ImageFormat.values()) { if (format.mimeType.equals(mime)) return format; }
        return null;
    }

    public String getAsBase64() {
        try (InputStream in = open()) {
            return Base64.encodeToString(in.readAllBytes(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
