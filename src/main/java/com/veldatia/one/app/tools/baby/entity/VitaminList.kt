/*
 * Immutable value pair of a name and a status string.
 */
package com.veldatia.one.app.tools.baby.entity

data class VitaminList(val name: String,val status:String)
