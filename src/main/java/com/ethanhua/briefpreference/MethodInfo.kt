/*
 * Turns a reflected interface method and its call arguments into an action code and a preference
 * key. Both the action choice and the key fallback read returnType during construction. Codes are
 * 2 for @Remove and 3 for @Clear. Otherwise the code is 0 for a non-void getter or 1 for a void
 * setter. The key is the trimmed @Key value or a fallback derived from the method name.
 */
package com.ethanhua.briefpreference

import java.lang.reflect.Method
import java.util.Locale

class MethodInfo(method: Method, args: Array<Any?>?) {

    val returnType = method.genericReturnType
    /**
     * Must stay below returnType, because property initializers run in order and getMethodType
     * reads returnType.
     */
    val actionType = getMethodType(method, args)
    val key = getKey(method)

    private fun getMethodType(method: Method, args: Array<Any?>?): Int {
        // -1: no action annotation, 2: remove, 3: clear
        var methodType = -1

        for (annotation in method.annotations) {
            if (annotation is Remove) {
                methodType = 2
                break
            }
            if (annotation is Clear) {
                methodType = 3
                break
            }
        }

        //Not set any annotation
        if (methodType == -1) {
            if (args != null && args.isNotEmpty()&&args.size > 1) {
                throw methodError(method, method.name + " method has more than one parameter")
            }
            val setValue = if (args != null && args.isNotEmpty()) args[0] else null

            val hasReturn = returnType != java.lang.Void.TYPE

            var hasDefault = false
            for (annotations in method.parameterAnnotations) {
                hasDefault = annotations.any { it is Default }
                if (hasDefault) {
                    break
                }
            }

            // A non-void method called with a non-null argument counts as a getter only when some
            // parameter carries @Default; otherwise it is rejected.
            if (hasReturn && setValue != null && !hasDefault) {
                throw methodError(method, "Setter method " + method.name + " should not have return value")
            }
            // 0: get, 1: put
            return if (hasReturn) {
                0
            } else {
                1
            }
        }
        return methodType
    }

    private fun getKey(method: Method): String {
        var key = ""
        method.annotations.forEach {
            if (it is Key) {
                key = it.value.trim()
            }
        }
        // A blank @Key value trims to empty and falls back to the method name.
        if (key.isNullOrEmpty()) {
            return getKeyFromMethod(method)
        }
        return key
    }

    private fun getKeyFromMethod(method: Method): String {
        var methodName = method.name
        // Lowercasing comes before prefix stripping, so getUserName yields the key "username" and
        // isDark on a boolean method yields "dark".
        methodName=methodName.lowercase(Locale.ROOT)
        return when {
            methodName.startsWith("is") && returnType == Boolean::class.javaPrimitiveType -> {
                methodName.substring(2)
            }
            methodName.startsWith("get") -> {
                methodName.substring(3)
            }
            methodName.startsWith("put") -> {
                methodName.substring(3)
            }
            methodName.startsWith("remove") -> {
                methodName.substring(6)
            }
            methodName.startsWith("set") -> {
                methodName.substring(3)
            }
            else -> {
                methodName
            }
        }
    }
    private fun methodError(
        method: Method, message: String,
        vararg args: Any?
    ): RuntimeException {
        // Formatting runs only when extra args exist, and the message is then prefixed like
        // "Prefs.getName:".
        var message = message
        if (args.isNotEmpty()) {
            message = String.format(message, *args)
        }
        message =
            "${method.declaringClass.simpleName}.${method.name}:$message"
        return IllegalArgumentException(message)
    }

}
