/*
 * Runs runtime permission requests and reports the result through three abstract callbacks.
 * checkPermissions finds the permissions not yet granted and reports success at once if there are
 * none. Otherwise it shows a rationale dialog or asks the system with request code 1. The result
 * handlers turn the answers into granted, denied or permanently denied, using state that each new
 * check replaces.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.onboarding.ViewHelper
import sa.talviro.ids.R

abstract class PermissionFragment : BaseFragment() {

  abstract override fun onPermissionGranted(permission: String)
  abstract override fun onPermissionDenied(permission: String)
  abstract override fun onPermissionPermanentlyDenied(permission: String)

  /**
   * Name handed to the callbacks; when null, they fall back to the first permission of the list at
   * hand.
   */
  private var requestedPermission: String? = null

  private var notGrantedPermissions = arrayListOf<String>()

  companion object {
    private const val REQUEST_CODE_APP_SETTINGS = 1000
  }

  private fun hasPermission(permission: String): Boolean {
    return PackageManager.PERMISSION_GRANTED ==
      ContextCompat.checkSelfPermission(
        appContext,
        permission
      )
  }

  /**
   * The dialog cannot be dismissed. Continue asks again for every permission not yet granted, and
   * Cancel reports a denial without asking the system.
   */
  private fun showRationaleDialog(message: String) {
    ViewHelper.showAlertDialog(
      appContext,
      title = null,
      message = message,
      okTitle = getString(R.string.cont),
      cancelTitle = getString(R.string.cancel),
      isCancelable = false,
      onPositiveAction = { _, _ ->
        requestPermissions(
          notGrantedPermissions.toTypedArray(),
          1
        )
      },
      onNegativeAction = { _, _ ->
        onPermissionDenied(requestedPermission ?: notGrantedPermissions[0])
      }
    )
  }

  protected fun checkPermissions(
    context: Context,
    requestedPermission: String? = null,  // If requestedPermission is not given, then the permission in permissions[0] will be used
    message: String = "",
    vararg permissions: String
  ) {
    // Every callback below falls back to permissions[0], so an empty list is refused here.
    if (permissions.isEmpty()) {
      throw Exception("Check permission called without any permissions")
    }

    this.requestedPermission = requestedPermission

    notGrantedPermissions = arrayListOf<String>()
    // Collect the permissions that have not been granted yet
    for (permission in permissions) {
      if (ContextCompat.checkSelfPermission(
          context,
          permission
        ) != PackageManager.PERMISSION_GRANTED
      ) {
        notGrantedPermissions.add(permission)
      }
    }

    if (notGrantedPermissions.isEmpty()) {
      onPermissionGranted(requestedPermission ?: permissions[0])
    } else {
      // Check rationale
      val shouldShowRationale = shouldShowRationale(notGrantedPermissions)

      if (shouldShowRationale) {
        showRationaleDialog(message)
      } else {
        requestPermissions(notGrantedPermissions.toTypedArray(), 1)
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == REQUEST_CODE_APP_SETTINGS) {
      // Granted only if every permission still missing at the last check is now held.
      val permissionGranted = notGrantedPermissions.fold(true, { result, permission ->
        (result && hasPermission(permission))
      })

      if (permissionGranted) {
        onPermissionGranted(requestedPermission ?: notGrantedPermissions[0])
      } else {
        onPermissionDenied(requestedPermission ?: notGrantedPermissions[0])
      }
    }

    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    when (requestCode) {
      1 -> {
        // An empty result, as from an interrupted request, triggers no callback.
        if (grantResults.isNotEmpty()) {
          var allPermissionsGranted = true
          var shouldShowRationale = true

          // A denial the system no longer explains counts as permanent and stops the loop; other
          // denials only mark the outcome as denied. For example, if the first of two permissions
          // is denied with its rationale still offered and the second is granted, the result is
          // onPermissionDenied.
          for ((index, grantResult) in grantResults.withIndex()) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
              if (!shouldShowRequestPermissionRationale(permissions[index])) {
                shouldShowRationale = false
                // Denied permanently
                allPermissionsGranted = false
                break
              }

              allPermissionsGranted = false
            }
          }

          if (shouldShowRationale) {
            if (allPermissionsGranted) {
              onPermissionGranted(requestedPermission ?: permissions[0])
            } else {
              onPermissionDenied(requestedPermission ?: permissions[0])
            }
          } else {
            onPermissionPermanentlyDenied(requestedPermission ?: permissions[0])
          }
        }
      }
    }
  }

  private fun shouldShowRationale(arrayList: ArrayList<String>): Boolean {
    for (permission in arrayList) {
      if (shouldShowRequestPermissionRationale(permission)) return true
    }
    return false
  }
}
