/*
 * Mutable, all-nullable fields; not a data class, so equality is by reference.
 */
package com.belnofen.common_library.model.pregnancy

class PulseBean(var duration: Long?, var content: String?, var imageState: String?) {
}
