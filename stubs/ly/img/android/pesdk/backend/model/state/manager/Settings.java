/* Stand-in for the editor SDK host (not served here): only what the serializer calls. */
package ly.img.android.pesdk.backend.model.state.manager;

/** Base of the models a SettingsList hands out; reaches the list's other models. */
public abstract class Settings {
    private SettingsList settingsList;

    void attach(SettingsList list) { settingsList = list; }

    public <T> T getSettingsModel(Class<T> c) {
        if (settingsList == null) throw new IllegalStateException(getClass().getName() + " is not part of a SettingsList");
        return settingsList.getSettingsModel(c);
    }

    public <T> T getStateModel(Class<T> c) { return getSettingsModel(c); }
}
