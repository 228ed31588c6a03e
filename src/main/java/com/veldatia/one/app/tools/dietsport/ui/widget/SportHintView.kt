/*
 * Hint banner that, only when the record date is today, shows a sport suggestion based on how far
 * the day's calories are from the budget. eatMuch decides visibility and fills the two text views
 * through DietSportUtils.getSportHint. Tapping the view opens GoSportActivity with the record
 * date, the budget from getBudgetCalorie and the diet and sport totals. Every value comes from the
 * DietSportDataHelper, which is read when eatMuch runs or when the view is tapped, so
 * setDietSportDataHelper must be called before either one.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.ui.activity.GoSportActivity
import com.veldatia.one.app.tools.dietsport.util.getBudgetCalorie
import com.veldatia.one.utils.DietSportUtils
import com.belnofen.common_library.utils.FormulaUtils

class SportHintView : FrameLayout {

    private var dietSportDataHelper = DietSportDataHelper()

    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_sport_hint, this)
        // Values are read when tapped, so a helper set after construction is used.
        this.setOnAvoidMultipleClickListener {
            GoSportActivity.startActivity(getContext(), dietSportDataHelper.record_on,
                    getBudgetCalorie(dietSportDataHelper.isFastingDay,
                            dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory),
                    dietSportDataHelper.totalDietCalory,
                    dietSportDataHelper.totalSportCalory)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_sport_hint, this)
        this.setOnAvoidMultipleClickListener {
            GoSportActivity.startActivity(getContext(), dietSportDataHelper.record_on,
                    getBudgetCalorie(dietSportDataHelper.isFastingDay,
                            dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory),
                    dietSportDataHelper.totalDietCalory,
                    dietSportDataHelper.totalSportCalory)
        }
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_sport_hint, this)
        this.setOnAvoidMultipleClickListener {
            GoSportActivity.startActivity(getContext(), dietSportDataHelper.record_on,
                    getBudgetCalorie(dietSportDataHelper.isFastingDay,
                            dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory),
                    dietSportDataHelper.totalDietCalory,
                    dietSportDataHelper.totalSportCalory)
        }
    }

    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        this.dietSportDataHelper = dataHelper
    }

    fun eatMuch() {
        // A calorieType of zero or less hides the hint whatever the date is.
        if (dietSportDataHelper.calorieType <= 0) {
            this.visibility = View.GONE
            return
        }
        if (DateFormatUtils.isToday(dietSportDataHelper.record_on)) {
            this.visibility = View.VISIBLE
            // Budget minus calories eaten plus the sport term; on a fasting day the sport total is
            // replaced by 0 before computeSport. With a budget of 1500, 1800 eaten and a sport
            // term of 100, the result is -200.
            val eatMuch = getBudgetCalorie(dietSportDataHelper.isFastingDay,
                    dietSportDataHelper.fastingCalory, dietSportDataHelper.budgetCalory) - dietSportDataHelper.totalDietCalory + FormulaUtils.computeSport(if (dietSportDataHelper.isFastingDay) 0f else dietSportDataHelper.totalSportCalory)

            // Math.round gives an Int and Math.abs drops the sign, so -200 and +200 both reach
            // getSportHint as 200. The context is cast to FragmentActivity and would throw if it
            // were a different type.
            DietSportUtils.getSportHint(getContext() as FragmentActivity?, Math.abs(Math.round(eatMuch)).toFloat(), findViewById<TextView>(R.id.tv_sport_hint), findViewById<TextView>(R.id.tv_sport_time))
        } else {
            this.visibility = View.GONE
        }
    }

    /**
     * Only hides the view; the next eatMuch call shows it again if its conditions hold.
     */
    fun gone() {
        this.visibility = View.GONE
    }
}
