/*
 * Data class of five non-null strings: type, title, pic, url and cover.
 */
package com.veldatia.one.model

data class Attachments(val type: String,/*": "link",*/
                       val title: String,
                       val pic: String,
                       val url: String,
                       val cover: String)
