package sa.lornelio.ui.profile;

import dagger.MembersInjector;

public final class ProfileMembersInjector implements MembersInjector<ProfileViewModelFactory> {
    /**
     * The field must stay non-private for this direct write to compile.
     */
    public static void injectRepository(ProfileViewModelFactory profileViewModelFactory, ProfileRepository profileRepository) {
        profileViewModelFactory.repository = profileRepository;
    }
}
