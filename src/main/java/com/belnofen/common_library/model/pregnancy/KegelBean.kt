/*
 * Mutable holder of one message string that can be reassigned after construction.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelBean(
        var msg: String) {
}
