/*
 * Pairs a special-case text with a mutable selected flag.
 */
package com.veldatia.one.app.account.model

data class SpecialCaseData(
    var specialCase: String,
    var selected: Boolean
)
