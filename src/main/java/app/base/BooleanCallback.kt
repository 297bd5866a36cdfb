/*
 * Single-method callback that receives a Boolean through onFlagChanged.
 */
package app.base

interface BooleanCallback {
    fun onFlagChanged(status: Boolean)
}
