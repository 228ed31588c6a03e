/*
 * Holds one non-null recordId string; unlike the other event classes here, it is not Serializable.
 */
package com.belnofen.baby_library.entity

data class BabyDeleteRecordEvent(var recordId:String)
