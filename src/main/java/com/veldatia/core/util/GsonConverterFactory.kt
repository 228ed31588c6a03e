/*
 * Supplies briefpreference with converters that turn any value into a JSON string and parse it
 * back, sharing one Gson instance.
 */
package com.veldatia.core.util

import com.ethanhua.briefpreference.Converter
import com.google.gson.Gson

import java.lang.reflect.Type

internal class GsonConverterFactory : Converter.Factory {

    private val gson = Gson()
    override fun <F : Any?> fromType(fromType: Type): Converter<F, String> {
        return object : Converter<F, String> {
            override fun convert(value: F?): String? {
                return gson.toJson(value)
            }

        }
    }

    /**
     * Parsing uses the full Type, so generic types such as lists keep their element type.
     */
    override fun <T : Any?> toType(toType: Type): Converter<String, T> {
        return object : Converter<String, T> {

            override fun convert(value: String?): T? {
                return gson.fromJson(value, toType)
            }
        }
    }
}
