package com.jalvanor.api.app.model

/**
 * The links of the user agreement and the privacy policy.
 */
data class AgreementData(val userAgreement: String?, val secAgreement: String?)
