/*
 * Writes a caller-supplied OnBoardRepository into an OnBoardViewModelFactory's repository field;
 * no Provider is held here, so the caller must obtain the repository itself.
 */
package sa.lornelio.ui.onBoard;

import dagger.MembersInjector;

public final class OnBoardMembersInjector implements MembersInjector<OnBoardViewModelFactory> {
    @Override
    public void injectMembers(OnBoardViewModelFactory instance) {
        // Injection goes through the static injectRepository only.
        throw new UnsupportedOperationException();
    }

    public static void injectRepository(OnBoardViewModelFactory onBoardViewModelFactory, OnBoardRepository onBoardRepository) {
        onBoardViewModelFactory.repository = onBoardRepository;
    }
}
