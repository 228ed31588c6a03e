/*
 * Holds the fields of one gene record; its integer state is mapped to a named stage by
 * HealthGene.geneState, and bcl_lock nests a GeneBclLock.
 */
package com.belnofen.common_library.model.home

data class GeneData(
    val bar_code: String,
    val bcl_lock: GeneBclLock,
    val birthday: String,
    val check_time: Int,
    val created_at: String,
    val first_fail_doc: String,
    val gender: String,
    val goodness_num: Int,
    val id: Int,
    val msg: String,
    val nation: Any,
    val native_place: Any,
    val nick_name: String,
    val product_code: String,
    val retry: String,
    val second_fail_doc: String,
    val state: Int,
    val unlock_num: Int,
    val bind_num: Int,
    val state_text: String,
    val updated_at: String,
    val user_id: Int,
    val weakness_num: Int,
    val has_unbind_code: Boolean,
)
