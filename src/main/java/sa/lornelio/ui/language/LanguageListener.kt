package sa.lornelio.ui.language

// Injects the language repository into the view model factory.
interface LanguageListener {

    fun inject(
        languageViewModelFactory: LanguageViewModelFactory
    )

    /**
     * build() gives the component whose inject() fills the factory.
     */
    interface ListenerProvider {
        fun build(): LanguageListener
    }
}
