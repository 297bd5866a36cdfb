/*
 * Describes a local property named backStackEntry as a Kotlin reflection property reference. Its
 * owner is reported as a Kotlin package built from NavBackStackEntry under a fixed module name,
 * and the name and signature getters return constant strings.
 */
package sa.lornelio.ui.partners;

import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class BackStackEntryProperty extends PropertyReference0Impl {
    /**
     * One shared instance; the class adds no fields of its own.
     */
    public static final kotlin.reflect.KProperty0 instance = new BackStackEntryProperty();

    BackStackEntryProperty() { super(NavBackStackEntry.class, "backStackEntry", "<v#0>", 1);
    }

    @Override
    public String getName() {
        return "backStackEntry";
    }

    @Override
    public String getSignature() {
        return "<v#0>";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(NavBackStackEntry.class, "navigation-fragment-ktx_release");
    }
}
