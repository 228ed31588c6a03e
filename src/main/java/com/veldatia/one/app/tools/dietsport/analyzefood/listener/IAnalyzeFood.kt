/*
 * Read-only contract exposing a food item's name, image URL, weight, count and one more nullable
 * string.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.listener

interface IAnalyzeFood {
    fun foodName(): String?

    fun foodImageUrl(): String?

    fun foodWeight(): String?

    fun foodEatingCount(): Int

    fun foodBeat(): String?
}
