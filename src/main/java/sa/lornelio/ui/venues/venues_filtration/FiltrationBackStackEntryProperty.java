/*
 * Describes a Kotlin property reference to a local value named backStackEntry with signature
 * <v#0>, owned by a package container for NavBackStackEntry; a single instance is built when the
 * class loads.
 */
package sa.lornelio.ui.venues.venues_filtration;

import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty0;

public final class FiltrationBackStackEntryProperty extends PropertyReference0Impl {
  public static final KProperty0 INSTANCE = new FiltrationBackStackEntryProperty();

  /**
   * The name and signature given here are the same ones getName and getSignature report back.
   */
  FiltrationBackStackEntryProperty() { super(NavBackStackEntry.class, "backStackEntry", "<v#0>", 1);
  }

  @Override
  public kotlin.reflect.KDeclarationContainer getOwner() {
    return Reflection.getOrCreateKotlinPackage(NavBackStackEntry.class, "navigation-fragment-ktx_release");
  }

  @Override
  public String getName() {
    return "backStackEntry";
  }

  @Override
  public String getSignature() {
    return "<v#0>";
  }
}
