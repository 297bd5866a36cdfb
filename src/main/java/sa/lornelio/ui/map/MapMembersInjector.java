package sa.lornelio.ui.map;

// Assigns the repository dependency to the view model factory.
public final class MapMembersInjector implements g.b<MapViewModelFactory> {
  /**
   * Replaces the factory's repository field directly, with no null check.
   */
  public static void injectField(MapViewModelFactory factory, MapRepository mapRepository) {
    factory.mapRepository = mapRepository;
  }
}
