/*
 * A failed pick: its kind and the message text for it.
 */
package com.ixnonix.filepicker.models

data class PickError(val errorType: ErrorType, val message: String)
