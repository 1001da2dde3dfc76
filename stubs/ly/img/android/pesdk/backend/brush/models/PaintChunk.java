/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.brush.models;

import ly.img.android.pesdk.utils.FloatPointList;

/** One brush stroke: a brush and its points (x, y pairs relative to the image). */
public class PaintChunk {
    private final Brush brush;
    private final FloatPointList points;

    public PaintChunk(Brush brush, float[] points) {
        this.brush = brush;
        this.points = new FloatPointList(points);
    }

    public Brush getBrush() { return brush; }
    public FloatPointList getPoints() { return points; }
}
