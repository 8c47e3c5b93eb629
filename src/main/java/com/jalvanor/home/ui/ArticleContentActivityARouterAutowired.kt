/*
 * Fills an ArticleContentActivity's articleid and key from its intent extras. A missing extra
 * keeps the field's current value, and any other target throws on the cast.
 */
package com.jalvanor.home.ui

import com.alibaba.android.arouter.facade.template.ISyringe

// ARouter finds this injector by the class name "<target>$$ARouter$$Autowired"
class `ArticleContentActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as ArticleContentActivity
        substitute.articleid = substitute.intent.getIntExtra("articleid", substitute.articleid)
        substitute.key = substitute.intent.getStringExtra("key") ?: substitute.key
    }
}
