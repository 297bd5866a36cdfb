/*
 * Fixed English messages placed in a PickError, kept as code constants rather than localized
 * resources.
 */
package com.ixnonix.filepicker

/**
 * Messages the pickers put in a PickError.
 */
object FilePickerStrings {
    const val file_picker_data_error = "The picked file could not be read"
    const val file_picker_file_error = "The file could not be created"
    const val file_picker_pick_error = "No file was picked"
    const val file_picker_general_error = "Something went wrong while picking the file"
}
