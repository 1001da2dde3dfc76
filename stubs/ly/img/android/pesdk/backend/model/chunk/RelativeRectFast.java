/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.chunk;

/** A rect in coordinates relative to the image (0..1 on each axis); the aspect argument is not kept. */
public class RelativeRectFast {
    private final double left, top, right, bottom;

    public RelativeRectFast(double left, double top, double right, double bottom, double sourceAspect) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public double left() { return left; }
    public double top() { return top; }
    public double right() { return right; }
    public double bottom() { return bottom; }
    public double width() { return right - left; }
    public double height() { return bottom - top; }
    public double centerX() { return (left + right) / 2.0; }
    public double centerY() { return (top + bottom) / 2.0; }
}
