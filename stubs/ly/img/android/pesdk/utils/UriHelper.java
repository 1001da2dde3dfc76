/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.utils;

import android.net.Uri;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import ly.img.android.IMGLY;

public final class UriHelper {
    private UriHelper() {}

    /** Decodes the base64 data into a new file in the app's cache dir and answers its file Uri. */
    public static Uri createFromBase64String(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        try {
            File file = File.createTempFile("base64_", null, IMGLY.getAppContext().getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            return Uri.fromFile(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
