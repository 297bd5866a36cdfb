/*
 * A provider hands out the navigator, which receives the factory once it is ready.
 */
package sa.lornelio.ui.onBoard

interface OnBoardNavigator {
    interface NavigatorProvider {
        fun getNavigator(): OnBoardNavigator
    }

    fun onFinished(factory: OnBoardViewModelFactory)
}
