package sa.lornelio.ui.mobile_verification.success_bottom_sheet;

// Assigns the repository dependency to the view model factory.
public final class SuccessSheetMembersInjector implements dagger.MembersInjector<SuccessBottomSheetViewModelFactory> {
  @Override
  public void injectMembers(SuccessBottomSheetViewModelFactory instance) {
    // Injection goes through the static injectField only.
    throw new UnsupportedOperationException();
  }

  /**
   * Writes the field directly, so the factory holds whatever reference is passed, including null.
   */
  public static void injectField(SuccessBottomSheetViewModelFactory factory,
      SuccessBottomSheetRepository repository) {
    factory.mSuccessBottomSheetRepository = repository;
  }
}
