/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class FocusSettings extends Settings {
    public enum MODE { NONE, RADIAL, MIRRORED, LINEAR, GAUSSIAN }

    private MODE focusMode = MODE.NONE;
    private float intensity;
    private double focusX = 0.5, focusY = 0.5, focusInnerRadius, focusOuterRadius;
    private float focusAngle;

    public MODE getFocusMode() { return focusMode; }
    public void setFocusMode(MODE v) { focusMode = v; }
    public float getIntensity() { return intensity; }
    public void setIntensity(float v) { intensity = v; }

    /** Centre (relative to the image), angle in degrees, inner and outer radius. */
    public void setFocusPosition(double x, double y, float angle, double innerRadius, double outerRadius) {
        focusX = x;
        focusY = y;
        focusAngle = angle;
        focusInnerRadius = innerRadius;
        focusOuterRadius = outerRadius;
    }

    public double getFocusX() { return focusX; }
    public double getFocusY() { return focusY; }
    public float getFocusAngle() { return focusAngle; }
    public double getFocusInnerRadius() { return focusInnerRadius; }
    public double getFocusOuterRadius() { return focusOuterRadius; }
}
