/*
 * Kotlin reflection object for a local delegated property named backStackEntry, shared as one
 * INSTANCE. It hands the package container for NavGraphViewModelLazyKt straight to the superclass
 * instead of passing an owner class.
 */
package sa.lornelio.ui.settings;

import androidx.navigation.NavGraphViewModelLazyKt;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

// Property reference for the delegated backStackEntry value.
public final class SettingsBackStackEntryRef extends PropertyReference0Impl {
   /**
    * A single shared instance, since the fields set in the constructor never change afterward.
    */
   public static final kotlin.reflect.KProperty0 INSTANCE = new SettingsBackStackEntryRef();

   SettingsBackStackEntryRef() {
      // Owner, name and signature given here match what getOwner, getName and getSignature return,
      // so both paths describe the same property.
      super(Reflection.getOrCreateKotlinPackage(NavGraphViewModelLazyKt.class, "navigation-fragment-ktx_release"), "backStackEntry", "<v#0>");
   }

   @Override
   public kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinPackage(NavGraphViewModelLazyKt.class, "navigation-fragment-ktx_release");
   }

   @Override
   public String getSignature() {
      return "<v#0>";
   }

   @Override
   public String getName() {
      return "backStackEntry";
   }
}
