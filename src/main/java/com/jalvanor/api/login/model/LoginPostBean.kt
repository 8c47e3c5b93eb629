/*
 * Immutable data holder for a phone login request; ostype and appName take defaults when omitted.
 */
package com.jalvanor.api.login.model

data class LoginPostBean(val phone: String, val smsToken: String, val code: String, val downloadChannel: String, val ostype: String = "A",val appName: String="xlxk") {

}
