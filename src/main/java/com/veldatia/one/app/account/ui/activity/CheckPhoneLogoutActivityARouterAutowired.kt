/*
 * Copies the reason and reason_detail intent extras into a CheckPhoneLogoutActivity when ARouter
 * injects it. A missing extra keeps the field's current value.
 */
package com.veldatia.one.app.account.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name
public class `CheckPhoneLogoutActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as CheckPhoneLogoutActivity
    substitute.reason = substitute.intent.getIntExtra("reason", substitute.reason)
    // getStringExtra gives null when the extra is absent, so the elvis keeps the existing detail.
    substitute.reasonDetail = substitute.intent.getStringExtra("reason_detail") ?: substitute.reasonDetail
  }
}
