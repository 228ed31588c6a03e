package com.veldatia.one.app.tools.hard.watch

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so it keeps the generated form
class `WatchScanCodeActivity$$ARouter$$Autowired` : ISyringe{
	private var  serializationService:SerializationService?=null
		override fun inject(target: Any) {
			serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
			 val t = target as WatchScanCodeActivity
			 // The extra key must equal the @Autowired name on tips. Whatever the intent holds
			 // replaces the default text.
			 t.tips = t.intent.getStringExtra("WatchScanCodeActivity_tips") ?: t.tips
		}
}
