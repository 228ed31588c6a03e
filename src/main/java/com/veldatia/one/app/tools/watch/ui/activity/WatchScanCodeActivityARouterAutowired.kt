/*
 * When ARouter's inject is called, replaces the activity's tips with the intent extra only if that
 * extra is present, and otherwise keeps the field's default text.
 */
package com.veldatia.one.app.tools.watch.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WatchScanCodeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as WatchScanCodeActivity
    val tmp = substitute.intent.getStringExtra("WatchScanCodeActivity_tips")
    substitute.tips = if (null == tmp) substitute.tips else tmp
  }
}
