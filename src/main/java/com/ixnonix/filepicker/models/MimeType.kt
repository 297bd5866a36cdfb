/*
 * MIME type strings the pickers filter by, with ALL_FILES as the wildcard.
 */
package com.ixnonix.filepicker.models

enum class MimeType(val value: String) {
    ALL_FILES("*/*"),
    JPEG("image/jpeg"),
    PNG("image/png"),
    MP4("video/mp4");

    companion object {
        /**
         * Keeps list order: [JPEG, PNG] gives image/jpeg, image/png.
         */
        fun toStringArray(mimeTypes: ArrayList<MimeType>): Array<String> =
            mimeTypes.map { it.value }.toTypedArray()
    }
}
