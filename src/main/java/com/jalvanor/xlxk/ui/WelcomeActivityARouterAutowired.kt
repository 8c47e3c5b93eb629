package com.jalvanor.xlxk.ui

import com.alibaba.android.arouter.facade.template.ISyringe
import com.jalvanor.api.app.model.StartUpData

// ARouter finds this injector by the class name "<target>$$ARouter$$Autowired"
class `WelcomeActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as WelcomeActivity
        substitute.resource = substitute.intent.getSerializableExtra("resource") as StartUpData?
    }
}
