/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import android.net.Uri;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class LoadSettings extends Settings {
    private Uri source;

    public Uri getSource() { return source; }
    public void setSource(Uri v) { source = v; }
}
