/*
 * Exactly two selection modes exist here: SINGLE and MULTIPLE.
 */
package com.ixnonix.filepicker.models

enum class SelectionMode {
    SINGLE,
    MULTIPLE
}
