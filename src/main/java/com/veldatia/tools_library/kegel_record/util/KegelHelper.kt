/*
 * Maps a weekday number 1 to 7, Monday first, to its Chinese weekday label, and returns an empty
 * string for any other value.
 */
package com.veldatia.tools_library.kegel_record.util

class KegelHelper {
    companion object {
        fun getContent(pos: Int): String {
            return when (pos) {
                1 -> "周一"

                2 -> "周二"

                3 -> "周三"

                4 -> "周四"

                5 -> "周五"

                6 -> "周六"

                7 -> "周日"

                else -> ""

            }


        }
    }

}
