/*
 * Lists navigation destinations, including BACK and the lowercase-named None.
 */
package sa.lornelio.data.models

enum class NavigationTarget {
    HOME, SET_CITY, SET_INTERESTS, BACK, None
}
