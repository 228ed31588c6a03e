/*
 * Inline helpers that run one lambda or another depending on a Boolean predicate.
 */
package com.belnofen.common_library.extensionfunc

/**
 * Returns the receiver itself, so calls can be chained.
 */
inline fun <reified T> T.conditional(block: (favorite: T) -> Boolean, to: (favorite: T) -> Unit, other: (favorite: T) -> Unit): T = apply {
    if (block(this)) {
        to(this)
    } else {
        other(this)
    }
}

inline fun equalsAny(block: () -> Boolean, to: () -> Unit, other: () -> Unit) {
    if (block()) {
        to()
    } else {
        other()
    }
}

inline fun equalsAny(block: () -> Boolean, to: () -> Unit) {
    if (block()) {
        to()
    }
}
