/*
 * Fills the activity's url and title from the launching Intent; an absent extra keeps the field's
 * current value.
 */
package com.jalvanor.core.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by the class name "<target>$$ARouter$$Autowired"
class `JSWebViewActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as JSWebViewActivity
        substitute.url = substitute.intent.getStringExtra("url") ?: substitute.url
        substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    }
}
