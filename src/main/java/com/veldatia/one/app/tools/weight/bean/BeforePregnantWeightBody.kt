/*
 * Request body that sends the pre-pregnancy weight as a String.
 */
package com.veldatia.one.app.tools.weight.bean

data class BeforePregnantWeightBody(var before_pregnant_weight: String)
