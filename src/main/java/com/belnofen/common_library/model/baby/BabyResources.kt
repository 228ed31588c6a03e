/*
 * Holds a key, a title and a value, plus a closed flag that cannot be reassigned.
 */
package com.belnofen.common_library.model.baby

data class BabyResources(var key: String?, var title: String?, var value: String?, val is_close:Boolean)
