/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.Settings;

public class TrimSettings extends Settings {
    private long startTimeInNanoseconds = 0;
    private long endTimeInNanoseconds = -1;

    public long getStartTimeInNanoseconds() { return startTimeInNanoseconds; }
    public void setStartTimeInNanoseconds(long v) { startTimeInNanoseconds = v; }
    public long getEndTimeInNanoseconds() { return endTimeInNanoseconds; }
    public void setEndTimeInNanoseconds(long v) { endTimeInNanoseconds = v; }
    public boolean hasNonDefaults() { return startTimeInNanoseconds != 0 || endTimeInNanoseconds != -1; }
}
