package sa.lornelio.ui.settings;

public final class SettingsFragmentInjector implements g.b<SettingsViewModelFactory> {
    /**
     * Plain assignment into settingsRepository with no null check. It overwrites any earlier
     * value.
     */
    public static void injectField(SettingsViewModelFactory instance, SettingsViewModel field) {
        instance.settingsRepository = field;
    }
}
