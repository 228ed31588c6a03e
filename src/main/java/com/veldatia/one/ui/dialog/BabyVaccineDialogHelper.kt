/*
 * Holds the state behind the vaccine date dialog: the item, edit flag and birthday passed in
 * before showing, plus the currently selected date string. The dialog reads the picker's range and
 * start date from here and feeds wheel changes back through setCurrentBirthday. sendEvent then
 * writes the flag and date into the item and posts it on the event bus.
 */
package com.veldatia.one.ui.dialog

import android.content.Context
import android.text.TextUtils

import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.model.other.BabyVaccineGroup

import java.io.Serializable
import java.util.Calendar
import java.util.Date

class BabyVaccineDialogHelper {

    private var babyVaccineGroupItem: BabyVaccineGroup.BabyVaccineGroupItem? = null

    private var isEdit: Boolean = false

    /**
     * Pending date in yyyy-MM-dd form; it is null until getCurrentData finds an item or the wheels
     * move.
     */
    private var date: String? = null

    private var birthday: String? = null

    fun setDefaultBirthday(babyVaccineGroupItem: BabyVaccineGroup.BabyVaccineGroupItem?, isEdit: Boolean, birthday: String?) {
        this.babyVaccineGroupItem = babyVaccineGroupItem
        this.isEdit = isEdit
        this.birthday = birthday
    }

    fun setCurrentBirthday(birthday: String?) {
        date = birthday;
    }

    fun getStartData(): Calendar {
        val instance = Calendar.getInstance()
        // Without a birthday, the earliest selectable day is the current moment.
        if (birthday != null) {
            instance.time = DateFormatUtils.string2date(birthday!!,"yyyy-MM-dd")
        }
        return instance
    }

    fun getEndData(): Calendar {
        val year: Date = DateFormatUtils.getYear("2080-08-09", 18)
        val instance = Calendar.getInstance()
        instance.time = year
        if (birthday != null) {
            instance.time = DateFormatUtils.getYear(birthday!!, 18)
        }
        return instance
    }

    fun getCurrentData(): Calendar {
        val instance = Calendar.getInstance()

        val item = this.babyVaccineGroupItem
        if (item != null) {
            // An empty or null inoculate_date falls back to default_inoculate_date for both the
            // wheels and the pending value.
            if (TextUtils.isEmpty(item.inoculate_date)) {
                date = DateFormatUtils.string2String(item.default_inoculate_date, "yyyy-MM-dd")
                instance.time = DateFormatUtils.string2date(item.default_inoculate_date, "yyyy-MM-dd")
            } else {
                date = DateFormatUtils.string2String(item.inoculate_date, "yyyy-MM-dd")
                instance.time = DateFormatUtils.string2date(item.inoculate_date, "yyyy-MM-dd")
            }
        }
        return instance
    }

    fun sendEvent(context: Context) {
        // The item is changed in place and posted under the key baby_vaccine_date; with no item,
        // null is posted.
        babyVaccineGroupItem?.isEdit = isEdit
        babyVaccineGroupItem?.inoculate_date = date
        EventBusManager.sendEvent(context, "baby_vaccine_date", babyVaccineGroupItem as Serializable?)
    }
}
