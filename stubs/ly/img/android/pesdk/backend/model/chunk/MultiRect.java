/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.chunk;

import android.graphics.Rect;
import android.graphics.RectF;

public class MultiRect extends RectF {
    public MultiRect(float left, float top, float right, float bottom) { super(left, top, right, bottom); }

    public static MultiRect obtain(int left, int top, int right, int bottom) {
        return new MultiRect(left, top, right, bottom);
    }

    public float getWidth() { return width(); }
    public float getHeight() { return height(); }

    /** width / height */
    public double calculateAspect() { return width() / (double) height(); }

    public Rect obtainRounded() {
        Rect rect = new Rect();
        round(rect);
        return rect;
    }

    /** No pool here: nothing to give back. */
    public void recycle() {
    }
}
