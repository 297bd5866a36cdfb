/*
 * Sets a BaseActivity's mAppLanguage from a supplied string. Callers must use the static
 * injectTitle, because injectMembers always throws.
 */
package app.base;

public final class TitleInjector  implements dagger.MembersInjector<BaseActivity> {
    @Override
    public void injectMembers(BaseActivity instance) {
        // Injection goes through the static injectTitle only.
        throw new UnsupportedOperationException();
    }

    public static void injectTitle(BaseActivity instance, String title) {
        instance.mAppLanguage = title;
    }
}
