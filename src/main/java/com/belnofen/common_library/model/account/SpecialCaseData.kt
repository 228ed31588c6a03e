/*
 * Holds a mutable specialCase string together with a mutable selected flag.
 */
package com.belnofen.common_library.model.account

data class SpecialCaseData(
    var specialCase: String,
    var selected: Boolean
)
