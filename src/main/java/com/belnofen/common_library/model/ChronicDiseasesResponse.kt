/*
 * Holds a nullable list of evaluations and a nullable status flag.
 */
package com.belnofen.common_library.model

data class ChronicDiseasesResponse (
         val evaluations: List<EvaluationData>?,
         val status: Boolean?)
