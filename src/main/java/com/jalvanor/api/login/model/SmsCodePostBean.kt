/*
 * Immutable request holder pairing a phone with slide values; ostype and appName take defaults.
 */
package com.jalvanor.api.login.model

data class SmsCodePostBean(val phone: String, val slideCode: String, val slideToken: String, val downloadChannel: String, val ostype: String = "A",val appName: String="xlxk") {

}
