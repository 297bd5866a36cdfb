package sa.lornelio.ui.venues.venue_details.shops

/**
 * The event details screen's name for the shops row adapter.
 */
typealias ShopsAdapter = ShopAdapter
