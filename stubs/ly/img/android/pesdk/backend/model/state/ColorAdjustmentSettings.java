/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class ColorAdjustmentSettings extends Settings {
    private float gamma = 1f;
    private float whites, blacks, temperature, clarity, shadow, contrast, exposure, highlight, saturation, brightness, sharpness;

    public float getGamma() { return gamma; }
    public void setGamma(float v) { gamma = v; }
    public float getWhites() { return whites; }
    public void setWhites(float v) { whites = v; }
    public float getBlacks() { return blacks; }
    public void setBlacks(float v) { blacks = v; }
    public float getTemperature() { return temperature; }
    public void setTemperature(float v) { temperature = v; }
    public float getClarity() { return clarity; }
    public void setClarity(float v) { clarity = v; }
    public float getShadow() { return shadow; }
    public void setShadow(float v) { shadow = v; }
    public float getContrast() { return contrast; }
    public void setContrast(float v) { contrast = v; }
    public float getExposure() { return exposure; }
    public void setExposure(float v) { exposure = v; }
    public float getHighlight() { return highlight; }
    public void setHighlight(float v) { highlight = v; }
    public float getSaturation() { return saturation; }
    public void setSaturation(float v) { saturation = v; }
    public float getBrightness() { return brightness; }
    public void setBrightness(float v) { brightness = v; }
    public float getSharpness() { return sharpness; }
    public void setSharpness(float v) { sharpness = v; }

    public boolean hasNonDefaults() {
        return gamma != 1f || whites != 0f || blacks != 0f || temperature != 0f || clarity != 0f
            || shadow != 0f || contrast != 0f || exposure != 0f || highlight != 0f || saturation != 0f
            || brightness != 0f || sharpness != 0f;
    }
}
