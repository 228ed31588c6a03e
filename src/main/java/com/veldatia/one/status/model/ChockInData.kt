/*
 * Holds a check-in type code with its array of template strings.
 */
package com.veldatia.one.status.model

class ChockInData(val type: Int, val templates: Array<String>)
