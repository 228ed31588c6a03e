/*
 * Serializable holder for one optional recordOn string, which defaults to null.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyAddRecordEvent(var recordOn: String? = null):Serializable
