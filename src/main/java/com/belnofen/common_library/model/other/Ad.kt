/*
 * Holds an ad's link, thumbnail URL and title; all three are var, so they can be reassigned.
 */
package com.belnofen.common_library.model.other

data class Ad(var link_to: String, var thumb_url: String, var ad_title: String)
