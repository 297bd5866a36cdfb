package sa.lornelio.ui.partners;

import androidx.navigation.s;

import j.b0.d.l_2;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class BackStackEntryProperty extends l_2 {
    /**
     * One shared instance; the constructor stays package-private.
     */
    public static final j.f0.j_2 instance = new BackStackEntryProperty();

    BackStackEntryProperty() {
    }

    @Override
    public String getName() {
        return "backStackEntry";
    }

    @Override
    public String getSignature() {
        // Local delegated properties get "<v#N>" signatures; this is the first, numbered 0.
        return "<v#0>";
    }

    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(s.class, "navigation-fragment-ktx_release");
    }
}
