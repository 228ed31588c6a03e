/*
 * Fills the routed fields of SingleProductPromotionPageAct from the extras of its launch intent
 * when ARouter calls inject. Each string field keeps its current value when its extra is absent.
 * labelId keeps its value through the default passed to getIntExtra.
 */
package com.veldatia.one.app.shop.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SingleProductPromotionPageAct$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than SingleProductPromotionPageAct fails this cast with a
        // ClassCastException.
        val substitute = target as SingleProductPromotionPageAct
        // A missing extra keeps the field's current value.
        substitute.url = substitute.intent.getStringExtra("product_head_view_url") ?: substitute.url
        substitute.labelId = substitute.intent.getIntExtra("product_page_label", substitute.labelId)
        substitute.photoSize = substitute.intent.getStringExtra("product_photo_size") ?: substitute.photoSize
        substitute.title = substitute.intent.getStringExtra("product_action_title") ?: substitute.title
    }
}
