/*
 * Lets a ListenerProvider's callback receive a SearchViewModelFactory; the factory passes itself
 * in when it is attached.
 */
package sa.lornelio.ui.search

interface SearchCallback {
    interface ListenerProvider {
        val callback: SearchCallback
    }

    fun onResult(item: SearchViewModelFactory)
}
