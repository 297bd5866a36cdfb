/*
 * Declares the onSelected hook and a provider interface that hands one out.
 */
package sa.lornelio.ui.search.filter

import sa.lornelio.data.models.FilterStatus

interface FilterCallback {

    fun onSelected(filters : FilterViewModelFactory)

    interface FilterCallbackProvider {
        fun getCallback() : FilterCallback
    }

}
