package sa.lornelio.ui.venues.venue_list;

import androidx.navigation.s;

import j.b0.d.l_2;
import j.b0.d.x;

/**
 * Holds no state and every method returns a fixed value, so the single INSTANCE is shared by all
 * callers.
 */
public final class VenueListBackStackEntryProperty extends l_2{
  public static final j.f0.j_2 INSTANCE = new VenueListBackStackEntryProperty();

  VenueListBackStackEntryProperty() {
  }

  @Override
  public j.f0.e_2 h() {
    return x.a(s.class, "navigation-fragment-ktx_release");
  }

  @Override
  public String g() {
    // Returned as a constant string.
    return "backStackEntry";
  }

  @Override
  public String j() {
    return "<v#0>";
  }
}
