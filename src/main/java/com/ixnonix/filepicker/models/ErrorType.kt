/*
 * The kind of failure a PickError carries alongside its message.
 */
package com.ixnonix.filepicker.models

enum class ErrorType {
    DATA_ERROR,
    FILE_ERROR,
    PICK_ERROR
}
