package com.ixnonix.filepicker.models

/**
 * What a FilePicker does: pick existing files, or record a new one with the camera.
 */
enum class PickType {
    PICK_FILES,
    CAMERA
}
