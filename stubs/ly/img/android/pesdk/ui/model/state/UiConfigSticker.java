/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.ui.model.state;

import java.util.ArrayList;
import java.util.List;
import ly.img.android.pesdk.backend.model.state.manager.Settings;
import ly.img.android.pesdk.ui.panels.item.ImageStickerItem;

public class UiConfigSticker extends Settings {
    private final List<ImageStickerItem> personalStickerList = new ArrayList<>();

    public void addToPersonalStickerList(ImageStickerItem item) { personalStickerList.add(item); }
    public List<ImageStickerItem> getPersonalStickerList() { return personalStickerList; }
}
