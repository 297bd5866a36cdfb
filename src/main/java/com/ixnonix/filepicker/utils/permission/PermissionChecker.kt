package com.ixnonix.filepicker.utils.permission

import android.os.Build

object PermissionChecker {
    /**
     * From Android 10 on, shared storage is written through MediaStore.
     */
    fun isScopedStorage() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
