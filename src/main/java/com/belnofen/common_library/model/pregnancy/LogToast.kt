/*
 * Holds one mutable nullable text, defaulting to null, so a no-argument constructor exists.
 */
package com.belnofen.common_library.model.pregnancy

data class LogToast (
    var context: String? = null
        )
