/*
 * Holds one log entry whose only field, url, defaults to null.
 */
package com.belnofen.common_library.model.pregnancy

data class PregnancyLogItem(
    var url: String? = null, //通知内链
)
