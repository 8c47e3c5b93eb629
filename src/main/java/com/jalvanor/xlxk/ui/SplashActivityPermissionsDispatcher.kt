/*
 * Checks three permissions for SplashActivity and maps the outcome onto its readPhoneState,
 * showDenied or showNeverAsk methods. If all three are already held, readPhoneState runs at once.
 * Otherwise a request goes out with code 0, and its answer comes back through the activity's
 * override into the extension below.
 */
package com.jalvanor.xlxk.ui

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_READPHONESTATE = 0

private val PERMISSION_READPHONESTATE = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

fun SplashActivity.readPhoneStateWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_READPHONESTATE)) {
        readPhoneState()

    } else {
        ActivityCompat.requestPermissions(
            this, PERMISSION_READPHONESTATE, REQUEST_READPHONESTATE
        )
    }
}

/**
 * Request codes other than REQUEST_READPHONESTATE are ignored.
 */
fun SplashActivity.onRequestPermissionsResult( requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_READPHONESTATE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                readPhoneState()

            } else {
                // A denial with no rationale to show counts as never-ask.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_READPHONESTATE)) {
                    showNeverAsk()
                } else {
                    showDenied()
                }
            }
        }
    }
}
