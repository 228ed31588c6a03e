/*
 * Injects routed arguments into ModifyParentInformationActivity: ARouter calls inject with the
 * activity, which copies the "parentId" extra into its field.
 */
package com.veldatia.one.app.tools.parent.ui.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ModifyParentInformationActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {

        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: ModifyParentInformationActivity = `object` as ModifyParentInformationActivity
        // A missing extra keeps the field's current value, 0 by default.
        target.parentId = target.intent.getIntExtra("parentId", target.parentId)

    }

}
