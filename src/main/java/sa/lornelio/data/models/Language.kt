/*
 * Pairs a language's string id with an Int title.
 */
package sa.lornelio.data.models

data class Language(
    val id: String,
    val title: Int
)
