/*
 * Serializable holder for a nullable birthday string, which must be passed explicitly.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyBirthdayEvent(var birthday:String?):Serializable
