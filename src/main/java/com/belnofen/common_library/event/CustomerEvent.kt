/*
 * Carries a single read-only url string that may be null at construction.
 */
package com.belnofen.common_library.event

class CustomerEvent(val url: String?)
