/*
 * Supplies briefpreference converters: one Gson instance writes values as JSON strings, and the
 * full Type restores them, so generic lists keep their element types.
 */
package com.veldatia.one.datalayer.utils

import com.ethanhua.briefpreference.Converter
import com.google.gson.Gson

import java.lang.reflect.Type

class GsonConverterFactory : Converter.Factory {

    private val gson = Gson()

    override fun <F : Any> fromType(type: Type): Converter<F, String> {
        return object : Converter<F, String> {
            override fun convert(value: F?): String? {
                // A null value becomes the JSON text "null".
                return gson.toJson(value)
            }
        }
    }

    override fun <T : Any> toType(toType: Type): Converter<String, T> {
        return object : Converter<String, T> {
            override fun convert(value: String?): T? {
                // A null string parses to null.
                return gson.fromJson(value, toType)
            }
        }
    }

}
