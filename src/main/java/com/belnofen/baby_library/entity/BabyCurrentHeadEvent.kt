/*
 * Serializable holder for a single Float named length, which has no default.
 */
package com.belnofen.baby_library.entity

import java.io.Serializable

data class BabyCurrentHeadEvent(var length:Float):Serializable
