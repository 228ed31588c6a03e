/*
 * Groups string lists under six fixed nutrient properties; each is a non-null, reassignable
 * java.util.ArrayList of strings.
 */
package com.belnofen.common_library.model

import java.util.ArrayList

data class Microelement(
    var calcium: ArrayList<String>,
    var iron: ArrayList<String>,
    var selenium: ArrayList<String>,
    var thiamine: ArrayList<String>,
    var vitamin_a: ArrayList<String>,
    var zinc: ArrayList<String>
)
