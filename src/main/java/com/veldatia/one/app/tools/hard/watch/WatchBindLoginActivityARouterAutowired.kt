/*
 * Fills the three scan fields of a WatchBindLoginActivity from its intent's string extras when
 * ARouter.inject runs. A missing extra sets its field to null, and login then sends nothing. Any
 * other target type makes the cast throw.
 */
package com.veldatia.one.app.tools.hard.watch

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by name, so it keeps the generated form
class `WatchBindLoginActivity$$ARouter$$Autowired` : ISyringe{
	private var  serializationService:SerializationService?=null
		override fun inject(target: Any) {
			serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
			 val t = target as WatchBindLoginActivity
			 t.content = t.intent.getStringExtra(WatchBindLoginActivity.SCAN_CONTENT)
			 t.name = t.intent.getStringExtra(WatchBindLoginActivity.SCAN_NAME)
			 t.type = t.intent.getStringExtra(WatchBindLoginActivity.SCAN_TYPE)
		}
}
