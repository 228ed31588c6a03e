/*
 * Copies intent extras into HotRecommendProductActivity's fields when ARouter.inject is called;
 * each key matches the name in that field's @Autowired annotation.
 */
package com.veldatia.one.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `HotRecommendProductActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java!!)
    val target = `object` as HotRecommendProductActivity
    target.title = `object`.getIntent().getStringExtra("page_title")
    // The field's current value is the default, so a missing extra leaves labelId at 0.
    target.labelId = `object`.getIntent().getIntExtra("goods_laber", target.labelId) 
    target.url = `object`.getIntent().getStringExtra("product_head_view_url")
    target.photoSize = `object`.getIntent().getStringExtra("product_photo_size")
    target.pageFrom = `object`.getIntent().getStringExtra("hot_page_from")
  }
}
