/*
 * Asks the server to reset the calorie budget by posting a reset flag to the same profile endpoint
 * that custom budgets use. On success it copies the stored user's suggested calorie value into the
 * local target, posts UserIntEvent and reports true. Any other success code reports false with no
 * local change.
 */
package com.veldatia.one.app.tools.dietsport.request

import android.content.Context
import com.veldatia.core.http.JsonParams
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.common.net.BHNetwork
import com.veldatia.one.datalayer.http.api.BingoApi
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.IResponseCallback
import com.belnofen.common_library.net.OkHttpCallback
import de.greenrobot.event.EventBus
import org.json.JSONObject

class PostUserResetBudgetCaloryRequest : BHNetwork<Boolean>() {

    override fun request(context: Context?, callback: IResponseCallback<Boolean>?) {
        val params = JsonParams()
        // The reset flag is sent as the string "1", not as a number.
        params.put("reset", "1")
        BingoApi.post(context, PostUserDefinedCaloryRequest.URL_POST_USER_DEFINED_CALORY, params, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                val code = `object`.optInt("success")
                if (code == 1) {
                    BHToastUtil.show("重置成功")
                    try {
                        val user = UserRepository.getUser()
                        // With no stored user the target stays as it was, but the success toast,
                        // the event and the callback still fire.
                        if (user != null) {
                            UserRepository.setTargetCalory(user.suggest_calory)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    EventBus.getDefault().post(UserIntEvent())
                }
                callback?.response(code == 1)
            }

            // Failures show the message and skip the callback.
            override fun fail(message: String?) {
                BHToastUtil.show(message)
            }
        })
    }
}
