/*
 * Draws a baby's diet records as up to six meal cards, each filled from one list of a
 * BabyDietRecordDataHelper and picked by a numeric time type (1, 2, 3, 6, 7 or 8). initDiet draws
 * every card, updateDietView applies one DietEvent to the matching list through initDietList and
 * then redraws only that card, and changeTimeType moves a record by sending a delete event and
 * then an add event. The helper's lists are edited in place, so whoever passed the helper in sees
 * each change.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.TimeTypeDietEvent
import com.veldatia.one.utils.DietSportUtils
import com.veldatia.one.utils.FoodUtils
import com.belnofen.common_library.model.other.RecordFood

class BabyDietRecordListView : FrameLayout {
    /**
     * Each constructor inflates the layout and then creates an empty helper; setDataHelper swaps
     * in a caller's helper, whose lists are then the ones drawn and edited.
     */
    private var dataHelper: BabyDietRecordDataHelper

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_baby_diet_recod_list, this)
        dataHelper = BabyDietRecordDataHelper()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_baby_diet_recod_list, this)
        dataHelper = BabyDietRecordDataHelper()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_baby_diet_recod_list, this)
        dataHelper = BabyDietRecordDataHelper()
    }

    /**
     * Only stores the helper; nothing is redrawn until initDiet or updateDietView is called.
     */
    fun setDataHelper(dataHelper: BabyDietRecordDataHelper) {
        this.dataHelper = dataHelper
    }

    /**
     * The first argument of each call is the time type used for the card title; a card whose list
     * is null or empty is hidden.
     */
    fun initDiet() {
        this.initDietCardView(1, this.dataHelper.breakfastList, findViewById<View>(R.id.ll_card_breakfast) as LinearLayout?)
        this.initDietCardView(2, this.dataHelper.lunchList, findViewById<View>(R.id.ll_card_lunch) as LinearLayout?)
        this.initDietCardView(3, this.dataHelper.dinnerList, findViewById<View>(R.id.ll_card_dinner) as LinearLayout?)
        this.initDietCardView(6, this.dataHelper.snacksBreakfastList, findViewById<View>(R.id.ll_card_snacks_breakfast) as LinearLayout?)
        this.initDietCardView(7, this.dataHelper.snacksLunchList, findViewById<View>(R.id.ll_card_snacks_lunch) as LinearLayout?)
        this.initDietCardView(8, this.dataHelper.snacksDinnerList, findViewById<View>(R.id.ll_card_snacks_dinner) as LinearLayout?)
    }

    /**
     * The delete must run first and uses beforeTimeType, because event.index points into the old
     * list. For example, with beforeTimeType 1, index 0 and time_type 6, the first breakfast entry
     * is removed and the breakfast card redrawn, and then the record is appended to or replaced in
     * the snacks-breakfast list and that card is redrawn. Both steps pass true, so the lists are
     * always changed.
     */
    fun changeTimeType(event: TimeTypeDietEvent) {
        val beforeTimeType = event.beforeTimeType
        val deleteEvent = DietEvent().setEditType(3).setIndex(event.index).setTimeType(beforeTimeType)
        this.updateDietView(deleteEvent, true)
        val addEvent = DietEvent().setEditType(1).setTimeType(event.recordFood.time_type).setRecordFood(event.recordFood)
        this.updateDietView(addEvent, true)
    }

    /**
     * @param eventEditDiet
     * @param changeData    是否改变数据源  true 需要改变，false 不用
     */
    fun updateDietView(eventEditDiet: DietEvent, changeData: Boolean) {
        // A time type other than 1, 2, 3, 6, 7 or 8 matches no branch, so nothing is changed or
        // redrawn.
        val timeType = eventEditDiet.timeType
        if (timeType == 1) {
            this.initDietList(this.dataHelper.breakfastList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.breakfastList, findViewById<View>(R.id.ll_card_breakfast) as LinearLayout?)
        } else if (timeType == 2) {
            this.initDietList(this.dataHelper.lunchList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.lunchList, findViewById<View>(R.id.ll_card_lunch) as LinearLayout?)
        } else if (timeType == 3) {
            this.initDietList(this.dataHelper.dinnerList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.dinnerList, findViewById<View>(R.id.ll_card_dinner) as LinearLayout?)
        } else if (timeType == 6) {
            this.initDietList(this.dataHelper.snacksBreakfastList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.snacksBreakfastList, findViewById<View>(R.id.ll_card_snacks_breakfast) as LinearLayout?)
        } else if (timeType == 7) {
            this.initDietList(this.dataHelper.snacksLunchList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.snacksLunchList, findViewById<View>(R.id.ll_card_snacks_lunch) as LinearLayout?)
        } else if (timeType == 8) {
            this.initDietList(this.dataHelper.snacksDinnerList, eventEditDiet, changeData)
            this.initDietCardView(timeType, this.dataHelper.snacksDinnerList, findViewById<View>(R.id.ll_card_snacks_dinner) as LinearLayout?)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initDietCardView(timeType: Int, recordFoodList: ArrayList<RecordFood>?, llCard: LinearLayout?) {
        val llCard = llCard ?: return
        val tvTitle = llCard.findViewById<View>(R.id.tv_title) as TextView?
        val llList = llCard.findViewById<View>(R.id.ll_list) as LinearLayout?
        if (recordFoodList == null || recordFoodList.size == 0) {
            // GONE rather than INVISIBLE, so an empty meal takes no space.
            llCard.visibility = View.GONE
            return
        }
        llCard.visibility = View.VISIBLE
        // Rows are cleared before refilling, so redrawing a card never duplicates its rows.
        llList!!.removeAllViews()
        tvTitle!!.text = FoodUtils.getDietName(this.context, timeType)
        if (recordFoodList.size > 0) {
            val length = recordFoodList.size
            for (i in 0 until length) {
                val recordFood = recordFoodList[i]
                // The last flag is true only for the final row: with three records, indices 0 and
                // 1 get false and index 2 gets true. The view's context must be a FragmentActivity
                // or this cast throws, and rows for which the helper returns null are skipped.
                val itemView = DietSportUtils.getBabyDietItemView(context as FragmentActivity, i, recordFood, i == recordFoodList.size - 1)
                if (itemView != null) {
                    llList.addView(itemView)
                }
            }
        }
    }

    /**
     * With changeData false nothing happens, which lets callers redraw a card without touching its
     * list. Edit type 1 adds or updates, 2 replaces the entry at index, and 3 removes it; any
     * other type, or type 1 or 2 without a record, leaves the list unchanged.
     */
    private fun initDietList(recordFoods: ArrayList<RecordFood>?, dietEvent: DietEvent, changeData: Boolean) {
        if (changeData) {
            val editType = dietEvent.editType
            if (editType == 1 && dietEvent.recordFood != null) {
                if (recordFoods != null && recordFoods.size > 0) {
                    // A result of -1 appends the record; any other position is overwritten, so a
                    // record the helper matches is not added a second time.
                    val recordFoodPosition = DietSportUtils.getIndexFromList(recordFoods, dietEvent.recordFood)
                    if (recordFoodPosition == -1) {
                        recordFoods.add(dietEvent.recordFood)
                    } else {
                        recordFoods[recordFoodPosition] = dietEvent.recordFood
                    }
                } else {
                    recordFoods!!.add(dietEvent.recordFood)
                }
            } else if (editType == 2 && dietEvent.recordFood != null) {
                // Removing and then inserting at the same index keeps the entry's position, so the
                // order of rows on the card stays the same.
                recordFoods!!.removeAt(dietEvent.index)
                recordFoods.add(dietEvent.index, dietEvent.recordFood)
            } else if (editType == 3) {
                recordFoods!!.removeAt(dietEvent.index)
            }
        }
    }


}
