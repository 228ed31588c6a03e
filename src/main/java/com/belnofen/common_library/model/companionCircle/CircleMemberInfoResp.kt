/*
 * Wraps member info in a response; data is nullable, so callers must check it before use.
 */
package com.belnofen.common_library.model.companionCircle

data class CircleMemberInfoResp(

    var data: CircleMemberInfoData?

)
