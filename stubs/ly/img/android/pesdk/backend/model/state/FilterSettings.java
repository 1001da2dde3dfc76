/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.filter.FilterAsset;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class FilterSettings extends Settings {
    private FilterAsset filter = new FilterAsset("imgly_filter_none");
    private float intensity = 1f;

    public FilterAsset getFilter() { return filter; }
    public void setFilter(FilterAsset v) { filter = v; }
    public float getIntensity() { return intensity; }
    public void setIntensity(float v) { intensity = v; }
}
