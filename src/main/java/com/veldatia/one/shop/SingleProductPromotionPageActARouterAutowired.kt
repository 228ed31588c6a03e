/*
 * Copies the four route extras from the activity's intent into its fields when onCreate calls
 * ARouter's inject. The three string fields become null when their extras are missing. labelId
 * keeps its current value, 0 by default, when its int extra is missing.
 */
package com.veldatia.one.shop

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SingleProductPromotionPageAct$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        target as SingleProductPromotionPageAct
        target.title = target.intent.getStringExtra("product_action_title")
        target.url = target.intent.getStringExtra("product_head_view_url")
        target.labelId = target.intent.getIntExtra("product_page_label", target.labelId)
        target.photoSize = target.intent.getStringExtra("product_photo_size")
    }
}
