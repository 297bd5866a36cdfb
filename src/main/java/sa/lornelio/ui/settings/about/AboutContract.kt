/*
 * Contract that takes an AboutViewModelFactory; Provider may return one or null.
 */
package sa.lornelio.ui.settings.about

interface AboutContract {

    interface Provider {
        fun getContract(): AboutContract?
    }


    fun setFactory(factory: AboutViewModelFactory)

}
