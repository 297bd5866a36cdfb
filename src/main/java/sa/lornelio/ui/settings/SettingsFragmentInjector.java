/*
 * Dagger members injector for SettingsViewModelFactory whose only working path is the static
 * injectField, which sets the settings repository.
 */
package sa.lornelio.ui.settings;

public final class SettingsFragmentInjector implements dagger.MembersInjector<SettingsViewModelFactory> {
    @Override
    public void injectMembers(SettingsViewModelFactory instance) {
        // Injection goes through the static injectField only.
        throw new UnsupportedOperationException();
    }

    /**
     * Callers must supply the repository themselves, since this class holds no provider.
     */
    public static void injectField(SettingsViewModelFactory instance, SettingsRepository field) {
        instance.settingsRepository = field;
    }
}
