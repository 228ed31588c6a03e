/*
 * Exposes the year, month and day of a date string to CountDate by parsing it through DateHelper.
 */
package com.belnofen.common_library.model.other

import com.veldatia.core.util.DateHelper

data class CardCalendar(
    val the_date: String
) : CountDate {
    /**
     * Each getter parses the_date again on every call; no result is cached.
     */
    override fun getYear(): Int {
        return DateHelper.getYear(DateHelper.parseString(the_date))
    }

    override fun getMonth(): Int {
        return DateHelper.getMonth(DateHelper.parseString(the_date))
    }

    override fun getDay(): Int {
        return DateHelper.getDay(DateHelper.parseString(the_date))
    }

}
