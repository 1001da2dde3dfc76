/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

/** Base of everything that can sit in the layer list. */
public abstract class AbsLayerSettings extends Settings {
}
