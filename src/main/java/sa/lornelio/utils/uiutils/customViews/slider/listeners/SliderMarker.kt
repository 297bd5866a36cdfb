/*
 * Marker interface with no members, so implementing it requires nothing.
 */
package sa.lornelio.utils.uiutils.customViews.slider.listeners

interface SliderMarker
