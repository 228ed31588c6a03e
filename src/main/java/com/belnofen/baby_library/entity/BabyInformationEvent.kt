/*
 * Serializable, mutable event with an integer baby id and a nullable avatar URL and name.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyInformationEvent(
    var babyId:Int,
    var avatarUrl:String?,
    var name: String?
) : Serializable
