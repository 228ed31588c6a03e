/*
 * Copies the "baby_id_key" int extra from the activity's intent into babyId when ARouter injects
 * it, keeping the field's current value, 0 by default, when the extra is absent.
 */
package com.belnofen.baby_library.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name
class `BabyHealthHomeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BabyHealthHomeActivity
    substitute.babyId = substitute.getIntent().getIntExtra("baby_id_key", substitute.babyId)
  }
}
