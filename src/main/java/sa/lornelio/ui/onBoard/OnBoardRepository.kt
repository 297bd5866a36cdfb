/*
 * Supplies the fixed onboarding pages and stores, in preferences, whether onboarding should still
 * be shown. The page list is built only from resource ids, with no network or preference access,
 * although the base repository is still given both data sources.
 */
package sa.lornelio.ui.onBoard

import app.base.BaseRepository
import app.network.api.RemoteDataSource
import app.preferences.PreferencesDataSource
import app.util.ConnectivityChecker
import sa.lornelio.data.models.OnBoardItemModel
import sa.talviro.ids.R

class OnBoardRepository(
    connectionUtils: ConnectivityChecker,
    remoteDataSource: RemoteDataSource,
    private val preferencesDataSource: PreferencesDataSource
) : BaseRepository(connectionUtils, remoteDataSource, preferencesDataSource) {
    fun getOnBoardItems(): List<OnBoardItemModel> {
        // Four pages in display order. Each has a title string, a description string, two
        // drawables and two raw resources; the second raw resource is the one named for Arabic.
        return listOf(
            OnBoardItemModel(
                R.string.board_entrainment_title,
                R.string.board_entrainment_disc,
                R.drawable.onboarding_1,
                R.drawable.onboard_one,
                R.raw.onboard_lotti_one,
                R.raw.onboard_arabic_lotti_one
            ),
            OnBoardItemModel(
                R.string.board_search_title,
                R.string.board_search_disc,
                R.drawable.onboarding_2,
                R.drawable.onboard_two,
                R.raw.onboard_lotti_two,
                R.raw.onboard_arabic_lotti_two
            ),
            OnBoardItemModel(
                R.string.board_share_title,
                R.string.board_share_disc,
                R.drawable.onboarding_3,
                R.drawable.onboard_three,
                R.raw.onboard_lotti_three,
                R.raw.onboard_arabic_lotti_three
            ),
            OnBoardItemModel(
                R.string.board_explore_title,
                R.string.board_explore_disc,
                R.drawable.onboarding_4,
                R.drawable.onboard_four,
                R.raw.onboard_lotti_four,
                R.raw.onboard_arabic_lotti_four
            )
        )
    }

    /**
     * Writes the flag straight to preferences; OnBoardViewModel passes false once onboarding is
     * done.
     */
    fun saveOnBoardingShown(value: Boolean) = preferencesDataSource.setShowNewOnBoard(value)
}
