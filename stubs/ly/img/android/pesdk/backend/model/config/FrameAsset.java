/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.config;

public class FrameAsset extends AbsAsset {
    private static final String NONE_FRAME_ID = "imgly_frame_none";
    public static final FrameAsset NONE_FRAME = new FrameAsset(NONE_FRAME_ID);

    public FrameAsset(String id) { super(id); }
    public boolean isNonFrame() { return NONE_FRAME_ID.equals(getId()); }
}
