/*
 * Callback contract for slider position changes, reported with or without the previous position.
 */
package sa.lornelio.utils.uiutils.customViews.slider.listeners

interface OnSliderChangeListener {
    fun onItemChanged(position: Int)
    fun onItemChanged(position: Int, old: Int)
}
