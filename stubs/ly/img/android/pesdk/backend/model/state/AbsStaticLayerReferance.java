/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.SettingsList;

/** A layer entry standing for the settings model of the given class. */
public class AbsStaticLayerReferance extends AbsLayerSettings {
    private final Class<? extends AbsLayerSettings> settingsClass;

    public AbsStaticLayerReferance(Class<? extends AbsLayerSettings> settingsClass) {
        this.settingsClass = settingsClass;
    }

    public AbsLayerSettings getStatic(SettingsList settingsList) { return settingsList.getSettingsModel(settingsClass); }
}
