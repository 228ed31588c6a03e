/*
 * Wraps ChangeCycleProfileData in a mutable, nullable property that callers must null-check.
 */
package com.belnofen.common_library.model.companionCircle

data class ChangeCycleProfileResp(
    var data: ChangeCycleProfileData?
)
