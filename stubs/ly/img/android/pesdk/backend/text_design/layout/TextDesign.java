/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.text_design.layout;

import ly.img.android.pesdk.backend.model.config.AbsAsset;

public class TextDesign extends AbsAsset {
    public TextDesign(String id) { super(id); }
}
