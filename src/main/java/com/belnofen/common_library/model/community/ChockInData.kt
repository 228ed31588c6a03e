/*
 * Pairs an integer type code with an array of template strings, neither of which can change after
 * construction.
 */
package com.belnofen.common_library.model.community

class ChockInData(val type: Int, val templates: Array<String>)
