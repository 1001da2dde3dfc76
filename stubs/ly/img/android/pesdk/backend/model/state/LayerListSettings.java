/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class LayerListSettings extends Settings {
    private final List<AbsLayerSettings> layers = new ArrayList<>();
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public void addLayer(AbsLayerSettings layer) {
        lock.writeLock().lock();
        try {
            layers.add(layer);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public List<AbsLayerSettings> getLayerSettingsList() { return layers; }
    public void acquireLayerReadLock() { lock.readLock().lock(); }
    public void releaseLayerReadLock() { lock.readLock().unlock(); }
}
