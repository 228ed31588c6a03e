/*
 * Serializable event carrying a nullable babyId.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class DeleteBabyEvent(var babyId: Int?) : Serializable
