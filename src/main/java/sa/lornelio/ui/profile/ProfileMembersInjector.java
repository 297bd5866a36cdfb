/*
 * Places a caller-supplied ProfileRepository into a ProfileViewModelFactory's profileRepository
 * field; injectMembers is not usable, and there is no Provider, so the caller must pass the
 * repository in directly.
 */
package sa.lornelio.ui.profile;

import dagger.MembersInjector;

public final class ProfileMembersInjector implements MembersInjector<ProfileViewModelFactory> {
    @Override
    public void injectMembers(ProfileViewModelFactory instance) {
        // Injection goes through the static injectRepository only.
        throw new UnsupportedOperationException();
    }

    public static void injectRepository(ProfileViewModelFactory profileViewModelFactory, ProfileRepository profileRepository) {
        profileViewModelFactory.profileRepository = profileRepository;
    }
}
