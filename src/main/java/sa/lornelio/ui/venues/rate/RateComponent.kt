/*
 * Declares an injector for RateViewModelFactory that is obtained through its nested Builder.
 */
package sa.lornelio.ui.venues.rate

interface RateComponent {

    fun inject(factory: RateViewModelFactory)

    interface Builder {
        fun build(): RateComponent
    }

}
