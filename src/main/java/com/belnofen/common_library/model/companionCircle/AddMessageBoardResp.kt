/*
 * Wraps an optional AddMessageBoardData, and the data property may be null.
 */
package com.belnofen.common_library.model.companionCircle

data class AddMessageBoardResp(
    val data:AddMessageBoardData?
)
