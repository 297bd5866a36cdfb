/*
 * Keeps a provider for the repository and, on each injectMembers call, asks it for a value and
 * writes that into the factory's field through the static injectField.
 */
package sa.lornelio.ui.map;

import dagger.MembersInjector;
import javax.inject.Provider;

// Assigns the repository dependency to the view model factory.
public final class MapMembersInjector implements MembersInjector<MapViewModelFactory> {
  private final Provider<MapRepository> provider;

  public MapMembersInjector(Provider<MapRepository> provider) {
    this.provider = provider;
  }

  @Override
  public void injectMembers(MapViewModelFactory instance) {
    injectField(instance, provider.get());
  }

  public static void injectField(MapViewModelFactory factory, MapRepository mapRepository) {
    factory.mapRepository = mapRepository;
  }
}
