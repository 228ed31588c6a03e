/*
 * Wraps a nullable NewCycleMessagesData; a null data field means no payload.
 */
package com.belnofen.common_library.model.companionCircle

data class NewCycleMessagesResp(val data: NewCycleMessagesData?)
