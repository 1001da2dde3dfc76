/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import ly.img.android.pesdk.backend.model.config.AbsAsset;
import ly.img.android.pesdk.backend.model.config.SemVersion;
import ly.img.android.pesdk.backend.model.state.manager.Settings;

/** The registered assets, in add order; an asset added again under the same class and id replaces the old one. */
public class AssetConfig extends Settings {
    private final List<AbsAsset> assets = new ArrayList<>();

    public synchronized void addAsset(AbsAsset asset) {
        assets.removeIf(a -> a.getClass() == asset.getClass() && a.getId().equals(asset.getId()));
        assets.add(asset);
    }

    /** The assets of that class (subclasses included), as they are now. */
    public synchronized <T extends AbsAsset> AssetMap<T> getAssetMap(Class<T> c) {
        List<T> found = new ArrayList<>();
        for (AbsAsset a : assets) { if (c.isInstance(a)) found.add(c.cast(a)); }
        return new AssetMap<>(found);
    }

    public synchronized <T> T getAssetById(Class<T> c, String id) {
        for (AbsAsset a : assets) { if (c.isInstance(a) && a.getId().equals(id)) return c.cast(a); }
        return null;
    }

    public static class AssetMap<T extends AbsAsset> implements Iterable<T> {
        private final List<T> assets;

        AssetMap(List<T> assets) { this.assets = assets; }

        @Override
        public Iterator<T> iterator() { return assets.iterator(); }

        /** By id; the version is accepted but this stand-in keeps no per-version ids. */
        public T get(String id, SemVersion version) {
            for (T a : assets) {
                if (a.getId().equals(id)) return a;
            }
            return null;
        }
    }
}
