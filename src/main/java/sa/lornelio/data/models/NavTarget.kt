/*
 * Six plain navigation constants, with no attached data or arguments.
 */
package sa.lornelio.data.models

enum class NavTarget {
    Home,
    City,
    Interests,
    NavigateUp,
    Home_from_profile,
    Close
}
