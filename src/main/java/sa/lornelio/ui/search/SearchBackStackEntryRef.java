package sa.lornelio.ui.search;

import androidx.navigation.s;

import j.b0.d.l_2;
import j.b0.d.x;

// Property reference for the delegated backStackEntry value.
public final class SearchBackStackEntryRef extends l_2 {
   /**
    * One shared instance serves every lookup, since the class holds no state.
    */
   public static final j.f0.j_2 INSTANCE = new SearchBackStackEntryRef();

   SearchBackStackEntryRef() {}

   @Override
   public j.f0.e_2 h() {
      // Owner is reported as class s, tagged with the module name string.
      return x.a(s.class, "navigation-fragment-ktx_release");
   }

   @Override
   public String j() {
      return "<v#0>";
   }

   @Override
   public String g() {
      return "backStackEntry";
   }
}
