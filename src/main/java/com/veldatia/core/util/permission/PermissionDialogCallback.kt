/*
 * Declares the three events a permission prompt reports: permission granted, ok pressed and cancel
 * pressed.
 */
package com.veldatia.core.util.permission

interface PermissionDialogCallback {

    fun onGranted()
    fun clickOk()
    fun clickCancel()
}
