/*
 * Fills MultipleProductPromotionPageAct's title, label id, header URL and photo size from intent
 * extras when ARouter injects that activity.
 */
package com.veldatia.one.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MultipleProductPromotionPageAct$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java!!)
    val target = `object` as MultipleProductPromotionPageAct
    target.title = `object`.getIntent().getStringExtra("product_action_title")
    // Uses the current labelId as the default, so it stays 0 if the caller sent no label.
    target.labelId = `object`.getIntent().getIntExtra("product_page_label", target.labelId) 
    target.url = `object`.getIntent().getStringExtra("product_head_view_url")
    target.photoSize = `object`.getIntent().getStringExtra("product_photo_size")
  }
}
