/*
 * Describes a Kotlin property reference to a local value named backStackEntry with signature
 * <v#0>, owned by a package container for NavBackStackEntry; one shared instance is created when
 * the class loads.
 */
package sa.lornelio.ui.venues.venue_list;

import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

public final class VenueListBackStackEntryProperty extends PropertyReference0Impl{
  public static final kotlin.reflect.KProperty0 INSTANCE = new VenueListBackStackEntryProperty();

  /**
   * The name and signature passed here match what getName and getSignature return.
   */
  VenueListBackStackEntryProperty() { super(NavBackStackEntry.class, "backStackEntry", "<v#0>", 1);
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
