/*
 * An ARouter-registered service that opens the dine diary screens by route path. The home route
 * first reports a click event with the source page and the user's stored "ds_dine_first" flag, but
 * only when pageFrom is non-null. The record routes append note_id and record_on as query
 * parameters.
 */
package com.veldatia.one.app.tools.dineDiary

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.mmkv.DataSaver
import com.veldatia.core.router.IDineDiaryRouter
import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.SensorsApi
import com.belnofen.common_library.common.UserRepository

@Route(path = "/dine_diary/dine_diary_router_service")
class DineDiaryRouterImpl : IDineDiaryRouter {

    override fun toHomeActivity(pageFrom: String?) {
        pageFrom?.let {
            SensorsApi.app_click_food_dairy(
                pageFrom.toString(), DataSaver.getBooleanWithUserKey(
                    UserRepository.getUserKey(),
                    "ds_dine_first",
                    false
                )
            )
        }
        RouterUtils.navigation("/dine_diary/dine_diary_home_activity")
    }

    override fun toRecordActivity() {
        // The no-argument form passes note id 0 and an empty record_on.
        toRecordActivity(0, "")
    }

    override fun toRecordActivity(note_id: Int?, record_on: String) {
        // The values are joined as plain text, so a null note_id appears as "null" in the query.
        RouterUtils.navigation("/dine_diary/dine_diary_record_activity" + "?note_id=" + note_id + "&record_on=" + record_on)
    }

    override fun init(context: Context?) {
    }
}
