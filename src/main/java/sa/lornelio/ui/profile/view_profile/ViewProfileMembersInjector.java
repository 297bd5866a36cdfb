package sa.lornelio.ui.profile.view_profile;

public final class ViewProfileMembersInjector implements g.b<ViewProfileViewModelFactory> {

    /**
     * Sets viewProfileRepository directly without checking the argument for null.
     */
    public static void injectPresenter(ViewProfileViewModelFactory instance, ViewProfileRepository presenter) {
        instance.viewProfileRepository = presenter;
    }
}
