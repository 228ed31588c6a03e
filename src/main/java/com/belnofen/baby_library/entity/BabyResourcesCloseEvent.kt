/*
 * Serializable event holding one mutable isClose flag, so it can be written to streams.
 */
package com.belnofen.baby_library.entity

data class BabyResourcesCloseEvent(var isClose:Boolean):java.io.Serializable
