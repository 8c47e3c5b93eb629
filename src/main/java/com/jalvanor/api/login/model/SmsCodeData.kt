/*
 * Holds the smsToken the server returns, which may be null.
 */
package com.jalvanor.api.login.model

data class SmsCodeData(val smsToken: String?)
