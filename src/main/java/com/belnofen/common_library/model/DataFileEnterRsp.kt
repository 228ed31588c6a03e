/*
 * Immutable record of non-null doc, image and link strings plus a show flag.
 */
package com.belnofen.common_library.model

data class DataFileEnterRsp(val doc:String,val image: String, val link: String, val show: Boolean)
