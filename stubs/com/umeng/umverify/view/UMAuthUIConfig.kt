// Stand-in for Umeng's one-click sign-in SDK (com.umeng.umverify), which no registry serves: the
// sign-in page's settings; the stand-in shows no page, so they are only kept.
package com.umeng.umverify.view

class UMAuthUIConfig private constructor(private val settings: Map<String, Any?>) {

    class Builder {
        private val settings = LinkedHashMap<String, Any?>()

        private fun set(name: String, value: Any?): Builder {
            settings[name] = value
            return this
        }

        fun setAppPrivacyOne(name: String, url: String?) = set("appPrivacyOne", name to url)
        fun setAppPrivacyTwo(name: String, url: String?) = set("appPrivacyTwo", name to url)
        fun setAppPrivacyColor(baseColor: Int, protocolColor: Int) = set("appPrivacyColor", baseColor to protocolColor)
        fun setPrivacyState(checked: Boolean) = set("privacyState", checked)
        fun setCheckboxHidden(hidden: Boolean) = set("checkboxHidden", hidden)
        fun setCheckedImgPath(path: String) = set("checkedImgPath", path)
        fun setStatusBarColor(color: Int) = set("statusBarColor", color)
        fun setStatusBarUIFlag(flag: Int) = set("statusBarUIFlag", flag)
        fun setLightColor(light: Boolean) = set("lightColor", light)
        fun setAuthPageActIn(enter: String, exit: String) = set("authPageActIn", enter to exit)
        fun setAuthPageActOut(enter: String, exit: String) = set("authPageActOut", enter to exit)
        fun setVendorPrivacyPrefix(prefix: String) = set("vendorPrivacyPrefix", prefix)
        fun setVendorPrivacySuffix(suffix: String) = set("vendorPrivacySuffix", suffix)
        fun setNavHidden(hidden: Boolean) = set("navHidden", hidden)
        fun setSloganHidden(hidden: Boolean) = set("sloganHidden", hidden)
        fun setLogoImgPath(path: String) = set("logoImgPath", path)
        fun setLogoHeight(height: Int) = set("logoHeight", height)
        fun setLogoWidth(width: Int) = set("logoWidth", width)
        fun setLogBtnText(text: String) = set("logBtnText", text)
        fun setLogBtnBackgroundPath(path: String) = set("logBtnBackgroundPath", path)
        fun setSwitchAccText(text: String) = set("switchAccText", text)
        fun setSwitchAccTextColor(color: Int) = set("switchAccTextColor", color)
        fun setSwitchAccTextSize(size: Int) = set("switchAccTextSize", size)
        fun setNumberColor(color: Int) = set("numberColor", color)
        fun setNumberSize(size: Int) = set("numberSize", size)

        fun create() = UMAuthUIConfig(settings.toMap())
    }
}
