/*
 * Pairs a privacy agreement title with its version, both non-null strings.
 */
package com.belnofen.common_library.model

data class PrivacyAgreementVersion(
    val title: String,
    val version: String,
)
