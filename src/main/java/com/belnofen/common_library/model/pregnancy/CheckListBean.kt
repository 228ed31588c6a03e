package com.belnofen.common_library.model.pregnancy

/**
 * 清单model
 */
data class CheckListBean(val list: List<PregnantListProgressRsp.DataBean.ListBean>, val status: List<Int>, val tip: String, val total: Int, val total_answer: Int, val url: String)
