package sa.lornelio.ui.venues.venues_filtration;

import androidx.navigation.s;

import j.b0.d.l_2;
import j.b0.d.x;
import j.f0.j_2;

/**
 * Stateless, with constant return values, so one shared INSTANCE serves every caller.
 */
public final class FiltrationBackStackEntryProperty extends l_2 {
  public static final j_2 INSTANCE = new FiltrationBackStackEntryProperty();

  FiltrationBackStackEntryProperty() {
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
