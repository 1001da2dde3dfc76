/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashMap;
import java.util.Map;
import ly.img.android.Feature;

/** One model instance per class, created on first request by its no-arg constructor. */
public class SettingsList implements SettingsHolderInterface {
    private final Map<Class<?>, Object> models = new HashMap<>();

    @Override
    public synchronized <T> T getSettingsModel(Class<T> c) {
        Object model = models.get(c);
        if (model == null) {
            try {
                model = c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create model " + c.getName(), e);
            }
            if (model instanceof Settings) ((Settings) model).attach(this);
            models.put(c, model);
        }
        return c.cast(model);
    }

    public <T> T getStateModel(Class<T> c) { return getSettingsModel(c); }

    /** Licence check of the host: no licence can be had here, so no feature is ever enabled. */
    @Override
    public boolean hasFeature(Feature f) { return false; }
}
