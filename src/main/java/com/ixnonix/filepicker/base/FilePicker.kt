/*
 * Ties pickers to a fragment. pick() returns a picker for the type, and this class acts as the
 * caller that supplies the context, reports permissions and launches activities, so results come
 * back to the fragment's onActivityResult.
 */
package com.ixnonix.filepicker.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ixnonix.filepicker.caller.FilePickerCaller
import com.ixnonix.filepicker.camera.CameraPicker
import com.ixnonix.filepicker.document.DocumentPicker
import com.ixnonix.filepicker.models.PickType
import com.ixnonix.filepicker.models.SelectionMode

/**
 * The picker's entry point for a fragment: pick() gives the picker for a pick type; the fragment
 * launches it and hands its activity results back to it.
 */
class FilePicker(
    private val fragment: Fragment,
    private val requestCode: Int,
    private val selectionMode: SelectionMode = SelectionMode.SINGLE
) : FilePickerCaller {

    /**
     * A new picker on each call; only document picking uses selectionMode, and the fragment must
     * pass its results to this same instance.
     */
    fun pick(pickType: PickType): PickerAction = when (pickType) {
        PickType.PICK_FILES -> DocumentPicker(this, requestCode, selectionMode)
        PickType.CAMERA -> CameraPicker(this, requestCode, false, null)
    }

    /**
     * requireContext() throws when the fragment is not attached.
     */
    override fun context(): Context = fragment.requireContext()

    override fun hasCameraPermission(): Boolean = isGranted(Manifest.permission.CAMERA)

    /**
     * Only checks; nothing here requests a permission.
     */
    override fun hasStoragePermission(): Boolean = isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)

    @Suppress("DEPRECATION")
    override fun startActivityForResult(intent: Intent, requestCode: Int) =
        fragment.startActivityForResult(intent, requestCode)

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED
}
