/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Matrix;

public class Transformation extends Matrix {
    public static Transformation permanent() { return new Transformation(); }
    public static Transformation obtain() { return new Transformation(); }

    /** No pool here: nothing to give back. */
    public void recycle() {
    }
}
