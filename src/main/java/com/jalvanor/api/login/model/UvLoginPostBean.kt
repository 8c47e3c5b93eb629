/*
 * Request holder whose uvToken alone can be reassigned; ostype and appName take defaults when
 * omitted.
 */
package com.jalvanor.api.login.model

data class UvLoginPostBean(var uvToken: String, val downloadChannel: String, val ostype: String = "A",val appName: String="xlxk") {

}
