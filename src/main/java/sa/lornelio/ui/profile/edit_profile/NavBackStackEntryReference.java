package sa.lornelio.ui.profile.edit_profile;

import androidx.navigation.s;

import j.b0.d.l_2;
import j.b0.d.x;

// Reference to the local "backStackEntry" variable owned by the navigation-fragment-ktx package.
public final class NavBackStackEntryReference extends l_2 {
    /**
     * One shared instance; the package-private constructor means other packages cannot create
     * more.
     */
    public static final j.f0.j_2 backStackEntryRef = new NavBackStackEntryReference();

    NavBackStackEntryReference() {
    }

    @Override
    public String g() {
        return "backStackEntry";
    }

    @Override
    public j.f0.e_2 h() {
        // Names s.class and the "navigation-fragment-ktx_release" module as the owner.
        return x.a(s.class, "navigation-fragment-ktx_release");
    }

    @Override
    public String j() {
        return "<v#0>";
    }
}
