/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.filter;

import ly.img.android.pesdk.backend.model.config.AbsAsset;

public class FilterAsset extends AbsAsset {
    public FilterAsset(String id) { super(id); }
}
