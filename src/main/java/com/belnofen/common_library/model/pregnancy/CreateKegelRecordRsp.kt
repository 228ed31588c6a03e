/*
 * Wraps exactly one CreateKegelRecord under a data property.
 */
package com.belnofen.common_library.model.pregnancy

data class CreateKegelRecordRsp(val data: CreateKegelRecord)
