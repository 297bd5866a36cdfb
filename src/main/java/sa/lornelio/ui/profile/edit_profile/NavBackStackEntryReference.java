/*
 * Describes a local named "backStackEntry" as a Kotlin property reference through
 * PropertyReference0Impl. Its owner is the NavGraphViewModelLazyKt package in the
 * "navigation-fragment-ktx_release" module, and its signature is "<v#0>". One instance is kept in
 * backStackEntryRef, and the overrides return the same name, owner and signature that the
 * constructor passes up.
 */
package sa.lornelio.ui.profile.edit_profile;

import androidx.navigation.NavGraphViewModelLazyKt;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

// Reference to the local "backStackEntry" variable owned by the navigation-fragment-ktx package.
public final class NavBackStackEntryReference extends PropertyReference0Impl {
    /**
     * Holds one shared instance, created when the class initializes.
     */
    public static final kotlin.reflect.KProperty0 backStackEntryRef = new NavBackStackEntryReference();

    /**
     * Passes the owner, name and signature to the superclass, so the superclass's state agrees
     * with the values the overrides below return.
     */
    NavBackStackEntryReference() { super(Reflection.getOrCreateKotlinPackage(NavGraphViewModelLazyKt.class, "navigation-fragment-ktx_release"), "backStackEntry", "<v#0>");
    }

    @Override
    public String getName() {
        return "backStackEntry";
    }

    @Override
    public kotlin.reflect.KDeclarationContainer getOwner() {
        // Names NavGraphViewModelLazyKt.class and the "navigation-fragment-ktx_release" module as the owner.
        return Reflection.getOrCreateKotlinPackage(NavGraphViewModelLazyKt.class, "navigation-fragment-ktx_release");
    }

    @Override
    public String getSignature() {
        return "<v#0>";
    }
}
