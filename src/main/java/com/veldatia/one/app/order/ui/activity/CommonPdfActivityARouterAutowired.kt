/*
 * When ARouter injects the target, this copies the "pdf_url" extra of the activity's start intent
 * into its mPdfUrl field. The cast makes any other target type throw ClassCastException.
 */
package com.veldatia.one.app.order.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `CommonPdfActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as CommonPdfActivity
        // A missing extra keeps the field's current value.
        substitute.mPdfUrl = substitute.intent.getStringExtra("pdf_url") ?: substitute.mPdfUrl
    }
}
