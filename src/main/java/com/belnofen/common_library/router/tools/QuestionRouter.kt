/*
 * Opens the question edit screen with a type and a type key as string extras.
 */
package com.belnofen.common_library.router.tools

import android.text.TextUtils

import com.veldatia.core.router.RouterUtils.getPostcard

const val ROUTER_QUESTION_EDIT = "/question/edit"

const val TYPE_QUESTION_EDIT="question_type"

const val TYPE_KEY_QUESTION_EDIT="question_type_key"

fun toQuestionEditActivity(type:String?, typeKey:String?) {
    // Null and empty strings both count as empty, so either one cancels the navigation.
    if(TextUtils.isEmpty(type)||TextUtils.isEmpty(typeKey)){
        return
    }

    getPostcard(
        ROUTER_QUESTION_EDIT
    ).withString(TYPE_QUESTION_EDIT,type)
            .withString(TYPE_KEY_QUESTION_EDIT,typeKey)
            .navigation()

}
