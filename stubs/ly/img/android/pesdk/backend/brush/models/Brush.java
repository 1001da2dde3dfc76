/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.brush.models;

public class Brush {
    private final double radius, hardness;
    private final int color;

    public Brush(double radius, double hardness, int color) {
        this.radius = radius;
        this.hardness = hardness;
        this.color = color;
    }

    public double getRadius() { return radius; }
    public double getHardness() { return hardness; }
    public int getColor() { return color; }
}
