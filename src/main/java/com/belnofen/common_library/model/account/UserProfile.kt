/*
 * A Kotlin data class whose nullable properties all default to null, so it can be built with any
 * subset of them. The text fields, operateType and event are var and can be changed after the
 * object is built.
 */
package com.belnofen.common_library.model.account

/**
 * 用户档案摘要：阶段、特殊情况、目标类型和体重数值。
 */
data class UserProfile(
    val user_name: String? = null,
    val avatar: String? = null,
    val stage: String? = null,
    var special_condition_text: String? = null,
    var target_type_text: String? = null,
    val weight: Weight? = null,
    val bmi: String? = null,
    var operateType: String? = null,
    var event: String? = null
) {
    /**
     * Both parts are non-null strings, and a missing part defaults to an empty string rather than
     * null.
     */
    data class Weight(val current: String = "", val target: String = "")

}
