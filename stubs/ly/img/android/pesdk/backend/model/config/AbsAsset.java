/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

/** Common base of assets: everything registered in the AssetConfig has an id. */
public abstract class AbsAsset {
    private final String id;

    protected AbsAsset(String id) { this.id = id; }
    public String getId() { return id; }
}
