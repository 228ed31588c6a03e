package com.veldatia.one.app.tools.food_camera.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
class `AnalyzeResultShareActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as AnalyzeResultShareActivity
    // Each field keeps its current value when the intent has no extra of its @Autowired name.
    substitute.json = substitute.getIntent().getStringExtra("json") ?: substitute.json
    substitute.sharePages = substitute.getIntent().getStringExtra("share_pages") ?: substitute.sharePages
  }
}
