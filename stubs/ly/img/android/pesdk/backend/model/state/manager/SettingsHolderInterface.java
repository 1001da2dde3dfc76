/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.manager;

import ly.img.android.Feature;

public interface SettingsHolderInterface {
    <T> T getSettingsModel(Class<T> c);

    boolean hasFeature(Feature f);
}
