/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.utils;

import android.graphics.Matrix;

/** x, y pairs in a flat array. */
public class FloatPointList {
    private final float[] points;

    public FloatPointList(float[] points) { this.points = points.clone(); }

    /** Maps the points in place through the matrix. */
    public FloatPointList mapPoints(Matrix matrix) {
        matrix.mapPoints(points);
        return this;
    }

    public float[] createArray() { return points.clone(); }
}
