/*
 * Runs WelcomeActivity.readPhoneState only once the phone-state and both storage permissions are
 * held, and requests all three under one request code otherwise. The activity must forward its
 * permission results to onRequestPermissionsResult.
 */
@file:JvmName("WelcomeActivityPermissionsDispatcher")

package com.jalvanor.xlxk.ui

import android.annotation.SuppressLint

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_READPHONESTATE: Int = 1

private val PERMISSION_READPHONESTATE = arrayOf("android.permission.READ_PHONE_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun WelcomeActivity.readPhoneStateWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_READPHONESTATE)) {
        readPhoneState()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_READPHONESTATE, REQUEST_READPHONESTATE)
    }
}

@SuppressLint("NeedOnRequestPermissionsResult")
fun WelcomeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Other request codes are ignored.
    when (requestCode) {
        REQUEST_READPHONESTATE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                readPhoneState()
            } else {
                // If no permission still warrants a rationale, the denial is treated as permanent
                // and showNeverAsk runs; otherwise showDenied runs.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, * PERMISSION_READPHONESTATE)) {
                    showNeverAsk()
                } else {
                    showDenied()
                }
            }
        }
        else -> {
        }
    }
}
