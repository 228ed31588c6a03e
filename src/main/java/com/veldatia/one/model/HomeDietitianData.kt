/*
 * Holds one home dietitian entry and builds its link, tagging travel URLs with an is_first flag.
 */
package com.veldatia.one.model

import com.belnofen.common_library.common.UserRepositoryV2

data class HomeDietitianData(
    var code: String?,
    var doc: String?,
    var icon: String?,
    val name: String?,
    var url: String?,
    val type: String?,
    val check_vip: Boolean,
) {
    fun getLink(): String? {
        return url?.run {
            // Only URLs containing dietitian/travel get the flag: "1" when the repository reports
            // a first travel visit, else "0".
            if (contains("dietitian/travel")) {
                val isFirst =
                    if (UserRepositoryV2.isFirstDietitianTravel())
                        "1"
                    else
                        "0"
                // An existing query gets &, so ...travel?a=2 becomes ...travel?a=2&is_first=0;
                // otherwise ? starts one.
                if (contains("?"))
                    "$this&is_first=$isFirst"
                else
                    "$this?is_first=$isFirst"
            } else
                this
        } ?: this.url
    }
}
