/*
 * Like Answer but adds a name string; all three fields are required.
 */
package com.veldatia.one.model.mine

data class SpecialAnswer(val value: String, val title: String, val name: String)
