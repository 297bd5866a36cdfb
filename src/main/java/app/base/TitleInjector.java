package app.base;

public final class TitleInjector  implements g.b<BaseActivity> {
    /**
     * Stores the given string in appLanguage, not in a title field.
     */
    public static void injectTitle(BaseActivity instance, String title) {
        instance.appLanguage = title;
    }
}
