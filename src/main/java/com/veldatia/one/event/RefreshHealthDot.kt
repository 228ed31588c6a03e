/*
 * An event object that carries a type string, which defaults to empty.
 */
package com.veldatia.one.event

class RefreshHealthDot(val type: String = "")
