package sa.lornelio.ui.search

/**
 * Declares no members or body.
 */
class SearchFragment
