/*
 * Holds seven mutable nutrition figures, each kept as a string.
 */
package com.belnofen.common_library.model.other

data class Lights(
    var calory: String,
    var protein: String,
    var carbohydrate: String,
    var fat: String,
    var fiber_dietary: String,
    var gi: String,
    var gl: String
)
