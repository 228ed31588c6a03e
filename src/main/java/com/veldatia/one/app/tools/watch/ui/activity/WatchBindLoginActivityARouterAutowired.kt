/*
 * Copies the three string extras from the activity's intent into its fields when ARouter's inject
 * is called, and sets a field to null when its extra is missing.
 */
package com.veldatia.one.app.tools.watch.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WatchBindLoginActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Passing any object other than this activity throws ClassCastException.
    val substitute = `object` as WatchBindLoginActivity
    substitute.content = substitute.intent.getStringExtra("scan_content")
    substitute.name = substitute.intent.getStringExtra("scan_name")
    substitute.type = substitute.intent.getStringExtra("scan_type")
  }
}
