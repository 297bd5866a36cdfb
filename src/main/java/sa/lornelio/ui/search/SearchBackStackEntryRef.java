/*
 * Kotlin reflection object for a local delegated property named backStackEntry, shared as one
 * INSTANCE; its owner is a package container tied to the NavBackStackEntry class.
 */
package sa.lornelio.ui.search;

import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

// Property reference for the delegated backStackEntry value.
public final class SearchBackStackEntryRef extends PropertyReference0Impl {
   /**
    * A single shared instance, since the fields set in the constructor never change afterward.
    */
   public static final kotlin.reflect.KProperty0 INSTANCE = new SearchBackStackEntryRef();

   /**
    * Name and signature passed here match what getName and getSignature return.
    */
   SearchBackStackEntryRef() { super(NavBackStackEntry.class, "backStackEntry", "<v#0>", 1); }

   @Override
   public kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinPackage(NavBackStackEntry.class, "navigation-fragment-ktx_release");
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
