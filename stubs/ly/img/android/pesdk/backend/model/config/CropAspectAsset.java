/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

public class CropAspectAsset extends AbsAsset {
    /** Free crop: no aspect (getAspect() answers -1) and no fixed size. */
    public static final CropAspectAsset FREE_CROP = new CropAspectAsset("imgly_crop_free", -1f);

    private final float aspect;
    private final boolean hasFixedSize;
    private final int cropWidth, cropHeight;

    public CropAspectAsset(String id, float aspect) {
        super(id);
        this.aspect = aspect;
        this.hasFixedSize = false;
        this.cropWidth = 0;
        this.cropHeight = 0;
    }

    /** A fixed output size; its aspect is width / height. */
    public CropAspectAsset(String id, int cropWidth, int cropHeight) {
        super(id);
        this.aspect = cropWidth / (float) cropHeight;
        this.hasFixedSize = true;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    public float getAspect() { return aspect; }
    public boolean isHasFixedSize() { return hasFixedSize; }
    public int getCropWidth() { return cropWidth; }
    public int getCropHeight() { return cropHeight; }
}
