/*
 * An empty singleton object with no members and no state.
 */
package com.veldatia.one.utils

object WifiUtils {
}
