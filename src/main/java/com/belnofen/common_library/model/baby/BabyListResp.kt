/*
 * Carries a baby-list response: a status code and an optional list of entries, each describing one
 * baby profile. The response counts as successful only when the code is 0, and its message is
 * always empty.
 */
package com.belnofen.common_library.model.baby

import com.belnofen.common_library.coroutine.IBHResponse

import java.io.Serializable

class BabyListResp : IBHResponse, Serializable {
    /**
     * success : 0
     * results : [{"id":32,"name":"小宝宝","birthday":"2019-07-10","sex":"female","avatar_url":"/uploads/user/1/f4860e3f884e8a86f719a02cd957d21e_medium.jpg","need_update_profile":true,"age_text":"3岁"}]
     */
    var results: MutableList<ResultBean>? = null
    var success = 0
    override fun isSuccessful(): Boolean {
        // If success is never set it stays at 0, so the response still counts as successful.
        return success == 0
    }

    override fun message(): String {
        return ""
    }

    class ResultBean : Serializable {
        /**
         * id : 32
         * name : 小宝宝
         * birthday : 2019-07-10
         * sex : female
         * avatar_url : /uploads/user/1/f4860e3f884e8a86f719a02cd957d21e_medium.jpg
         * need_update_profile : true
         * age_text : 3岁
         */
        var id = 0
        var name: String? = null
        var birthday: String? = null
        var sex: String? = null
        var avatar_url: String? = null
        var need_update_profile = false
        var age_text: String? = null
        fun isMale(): Boolean {
            // The comparison is exact and null-safe, so a null sex, "female" or "Male" all give
            // false.
            return "male" == sex
        }
    }
}
