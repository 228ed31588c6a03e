/*
 * Carries a mutable success flag and implements Serializable so java.io serialization can write
 * it.
 */
package com.belnofen.common_library.model

import java.io.Serializable

data class NewUserInitSuccessEvent(var success: Boolean) : Serializable
