/*
 * Response carrying one status flag; as a data class, compared by that flag.
 */
package com.belnofen.common_library.model.pregnancy

data class UpdateRsp(val status:Boolean) {

}
