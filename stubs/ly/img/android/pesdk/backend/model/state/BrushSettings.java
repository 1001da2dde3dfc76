/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.brush.models.PaintChunk;
import ly.img.android.pesdk.utils.DataSourceArrayList;

public class BrushSettings extends AbsLayerSettings {
    public static class Painting {
        private final DataSourceArrayList<PaintChunk> paintChunks = new DataSourceArrayList<>();

        public DataSourceArrayList<PaintChunk> getPaintChunks() { return paintChunks; }
    }

    private final Painting painting = new Painting();

    public Painting getPainting() { return painting; }
}
