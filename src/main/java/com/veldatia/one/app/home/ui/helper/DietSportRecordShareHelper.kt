/*
 * Fills the meal and exercise cards of a share layout from one day's diet and sport records, then
 * captures the share container as an image and sends it to the share screen. initShareCardView
 * drives three meal cards through initDietCardShareView and one snack card through
 * initAddMealShareView. Both collect distinct food names through addFoodName and sum calories, and
 * each hides its card when there is nothing to show. initShareSportCardView separately fills a
 * two-column list of exercises. share captures whatever the container shows at that moment, so the
 * cards are filled first; the only state kept is the context given at construction.
 */
package com.veldatia.one.app.home.ui.helper

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ui.adapter.ShareSportRvAdapter
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.FoodUtils
import com.veldatia.tools_library.dietsport_record.entity.SportItemBean
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.model.other.RecordSport
import com.belnofen.common_library.model.other.VideoSportRecord
import com.belnofen.common_library.utils.FormulaUtils
import java.util.Locale
import kotlin.math.roundToInt

/**
 * The context is kept in a nullable field. initShareCardView and share return at once when it is
 * null, and initShareSportCardView then leaves the sport card's visibility unchanged.
 */
class DietSportRecordShareHelper(context: Context) {
    private var mContext: Context? = null

    init {
        mContext = context
    }

    /**
     * The time_type values 1, 2 and 3 pick the breakfast, lunch and dinner icon, name and calorie
     * limits. All six snack lists are merged into one card that has no budget-based suggestion.
     */
    fun initShareCardView(mClBreakfastShare: ConstraintLayout,
                          mClLaunchShare: ConstraintLayout,
                          mClDinnerShare: ConstraintLayout,
                          mClAddMealShare: ConstraintLayout,
                          breakfastList: ArrayList<RecordFood>,
                          breakfastPhotoList: ArrayList<RecordPhoto>,
                          snacksBreakfastList: ArrayList<RecordFood>,
                          lunchList: ArrayList<RecordFood>,
                          lunchPhotoList: ArrayList<RecordPhoto>,
                          snacksLunchList: ArrayList<RecordFood>,
                          dinnerList: ArrayList<RecordFood>,
                          dinnerPhotoList: ArrayList<RecordPhoto>,
                          snacksDinnerList: ArrayList<RecordFood>,
                          snacksBreakfastPhotoList: ArrayList<RecordPhoto>,
                          snacksLunchPhotoList: ArrayList<RecordPhoto>,
                          snacksDinnerPhotoList: ArrayList<RecordPhoto>,
                          budgetCalory: Float,
                          totalSportCalory: Float,
                          isFasting: Boolean
    ) {
        if (mContext == null) return
        initDietCardShareView(1, breakfastList, breakfastPhotoList, mClBreakfastShare, budgetCalory, totalSportCalory, isFasting)
        initDietCardShareView(2, lunchList, lunchPhotoList, mClLaunchShare, budgetCalory, totalSportCalory, isFasting)
        initDietCardShareView(3, dinnerList, dinnerPhotoList, mClDinnerShare, budgetCalory, totalSportCalory, isFasting)
        initAddMealShareView(mClAddMealShare, snacksBreakfastList, snacksBreakfastPhotoList, snacksLunchList, snacksLunchPhotoList, snacksDinnerList, snacksDinnerPhotoList)
    }

    /**
     * 初始化饮食卡片cardView
     */
    private fun initDietCardShareView(time_type: Int,
                                      recordFoodList: ArrayList<RecordFood>?,
                                      recordPhotoList: ArrayList<RecordPhoto>?,
                                      llCardShare: ConstraintLayout?,
                                      budgetCalory: Float,
                                      totalSportCalory: Float,
                                      isFasting: Boolean) {
        // A null layout is ignored. Otherwise the card layout must contain all five child ids,
        // because the results are typed as non-null views.
        llCardShare ?: return
        val imgFood: ImageView = llCardShare.findViewById(R.id.img_food)
        val tvFoodName: TextView = llCardShare.findViewById(R.id.tv_food_name)
        val tvFoodSuggest: TextView = llCardShare.findViewById(R.id.tv_food_suggest)
        val tvFoodNum: TextView = llCardShare.findViewById(R.id.tv_food_num)
        val tvFoodContent: TextView = llCardShare.findViewById(R.id.tv_food_content)
        // Any time_type outside 1–3 leaves whatever image the layout already had.
        when (time_type) {
            1 -> imgFood.setImageResource(R.drawable.ic_food_share_breakfast)
            2 -> imgFood.setImageResource(R.drawable.ic_food_share_lunch)
            3 -> imgFood.setImageResource(R.drawable.ic_food_share_dinner)
        }
        when {
            // The card is hidden only when both the typed-food list and the photo list are null or
            // empty, so a single photo is enough to show it.
            recordFoodList.isNullOrEmpty() && recordPhotoList.isNullOrEmpty() -> llCardShare.visibility = View.GONE
            else -> {
                llCardShare.visibility = View.VISIBLE
                val listFoodName = arrayListOf<String>()
                var totalCalory = 0F
                if (mContext != null) {
                    // The mContext check only gates the call; the name is looked up with the
                    // application context.
                    tvFoodName.text = FoodUtils.getDietName(MyApplication.getContext(), time_type)
                }
                setSuggest(tvFoodSuggest, time_type, budgetCalory, totalSportCalory, isFasting)
                // Calories from every entry in both lists are summed, while a repeated name
                // appears only once in the text. For example, two entries with the same name at
                // 120 and 80 give one name and a total of 200.
                recordFoodList?.forEach {
                    addFoodName(listFoodName, it.food_name)
                    totalCalory += it.calory
                }
                recordPhotoList?.forEach {
                    addFoodName(listFoodName, it.name)
                    totalCalory += it.calory
                }
                // roundToInt rounds half up, so 349.5 is shown as 350.
                tvFoodNum.text = totalCalory.roundToInt().toString()
                val limits = FormulaUtils.calorieLimit(budgetCalory, time_type, totalSportCalory, isFasting)
                // The total is highlighted only when it exceeds the second limit value. A second
                // limit of zero or less counts as no limit, and the theme color is kept.
                if (totalCalory > limits[1] && limits[1] > 0) {
                    tvFoodNum.setTextColor(Color.parseColor("#F96650"))
                } else {
                    tvFoodNum.setTextColor(AppResourcesManager.getThemeColor())
                }
                // Names are joined with "、" and no separator is added after the last one, so [a,
                // b, c] becomes "a、b、c".
                val foodName = StringBuilder()
                for (index in listFoodName.indices) {
                    when (index) {
                        listFoodName.size - 1 -> foodName.append(listFoodName[index])
                        else -> foodName.append(listFoodName[index]).append("、")
                    }
                }
                tvFoodContent.text = foodName.toString()
            }
        }
    }

    /**
     * Entries are read in breakfast, lunch, dinner order, each typed list before its photo list,
     * and the first occurrence fixes a name's position. Unlike the meal cards, these lists are
     * non-null and the total is never coloured against a limit.
     */
    private fun initAddMealShareView(mClAddMealShare: ConstraintLayout, snacksBreakfastList: ArrayList<RecordFood>, snacksBreakfastPhotoList: ArrayList<RecordPhoto>, snacksLunchList: ArrayList<RecordFood>, snacksLunchPhotoList: ArrayList<RecordPhoto>, snacksDinnerList: ArrayList<RecordFood>, snacksDinnerPhotoList: ArrayList<RecordPhoto>) {
        val listFoodName = arrayListOf<String>()
        var totalCalory = 0F
        snacksBreakfastList.forEach {
            addFoodName(listFoodName, it.food_name)
            totalCalory += it.calory
        }
        snacksBreakfastPhotoList.forEach {
            addFoodName(listFoodName, it.name)
            totalCalory += it.calory
        }
        snacksLunchList.forEach {
            addFoodName(listFoodName, it.food_name)
            totalCalory += it.calory
        }
        snacksLunchPhotoList.forEach {
            addFoodName(listFoodName, it.name)
            totalCalory += it.calory
        }
        snacksDinnerList.forEach {
            addFoodName(listFoodName, it.food_name)
            totalCalory += it.calory
        }
        snacksDinnerPhotoList.forEach {
            addFoodName(listFoodName, it.name)
            totalCalory += it.calory
        }
        // addFoodName adds a name for every entry, with empty names turned into a placeholder, so
        // any single snack entry makes this card visible.
        if (listFoodName.size > 0) {
            mClAddMealShare.visibility = View.VISIBLE
            mClAddMealShare.findViewById<View>(R.id.img_food)
            val imgFood: ImageView = mClAddMealShare.findViewById(R.id.img_food)
            val tvFoodName: TextView = mClAddMealShare.findViewById(R.id.tv_food_name)
            val tvFoodSuggest: TextView = mClAddMealShare.findViewById(R.id.tv_food_suggest)
            val tvFoodNum: TextView = mClAddMealShare.findViewById(R.id.tv_food_num)
            val tvFoodContent: TextView = mClAddMealShare.findViewById(R.id.tv_food_content)
            imgFood.setImageResource(R.drawable.ic_food_share_meal)
            tvFoodName.text = "加餐"
            tvFoodNum.text = totalCalory.roundToInt().toString()
            // No time_type applies to snacks, so no suggested range is shown.
            tvFoodSuggest.visibility = View.GONE
            val foodName = StringBuilder()
            for (index in listFoodName.indices) {
                when (index) {
                    listFoodName.size - 1 -> foodName.append(listFoodName[index])
                    else -> foodName.append(listFoodName[index]).append("、")
                }
            }
            tvFoodContent.text = foodName.toString()
        } else {
            mClAddMealShare.visibility = View.GONE
        }
    }

    /**
     * Names keep first-seen order and repeats are dropped. Null or empty names all map to one
     * shared placeholder label, so several unnamed photos show as a single entry.
     */
    private fun addFoodName(listFoodName: ArrayList<String>, foodName: String?) {
        var fName = foodName
        if (TextUtils.isEmpty(fName)) {
            fName = "拍照记录"
        }
        // TextUtils.isEmpty is true for null, so fName is never null here; the null check only
        // satisfies the type system.
        if (fName != null && !listFoodName.contains(fName)) {
            listFoodName.add(fName)
        }
    }

    /**
     * 初始化运动卡片cardView
     */
    fun initShareSportCardView(recordSportList: ArrayList<RecordSport>?, videoList: ArrayList<VideoSportRecord>, clSport: ConstraintLayout) {
        // A null manual list counts as empty, so the card hides only when both sources have no
        // records.
        if (recordSportList.isNullOrEmpty() && videoList.isEmpty()) {
            clSport.visibility = View.GONE
        } else {
            val sportList: MutableList<SportItemBean> = mutableListOf()
            recordSportList?.forEach {
                // For activity_id 0, when FoodUtils.isKM accepts the unit name, the duration keeps
                // its fraction (3.5 stays 3.5). Otherwise it is rounded with Math.round (3.5
                // becomes 4). Calories are always rounded and given a fixed kcal suffix.
                sportList.add(SportItemBean(it.activity_name,
                        if (it.activity_id == 0 && FoodUtils.isKM(it.unit_name)) {
                            "${it.duration}${it.unit_name}"
                        } else {
                            "${Math.round(it.duration)}${it.unit_name}"
                        },
                        "${Math.round(it.calory)}千卡"))
            }
            // Video records have no duration shown, so a fixed source label fills the middle field
            // instead.
            videoList.forEach {
                sportList.add(SportItemBean(it.activity_name,
                        "来自青橙运动",
                        "${Math.round(it.calory)}千卡"))
            }
            if (sportList.size > 0) {
                if (mContext != null) {
                    val rvSport = clSport.findViewById<RecyclerView>(R.id.rv_sport)
                    // Two columns laid out vertically, so the items fill left and right in a
                    // staggered grid.
                    val staggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    rvSport.layoutManager = staggeredGridLayoutManager
                    rvSport.adapter = ShareSportRvAdapter(mContext!!, sportList)
                    clSport.visibility = View.VISIBLE
                }
            } else {
                clSport.visibility = View.GONE
            }
        }
    }


    /**
     * time_type 1–3 gets a text holding both limit values and is shown; any other value hides the
     * view. It recomputes the same limits that initDietCardShareView uses for its colour check.
     */
    private fun setSuggest(tv_suggest: TextView, time_type: Int, budgetCalory: Float, totalSportCalory: Float, isFasting: Boolean) {
        val limits = FormulaUtils.calorieLimit(budgetCalory, time_type, totalSportCalory, isFasting)
        when (time_type) {
            1,
            2,
            3 -> {
                // The %d format needs the limit elements to be integers. The default locale
                // decides how the digits are written.
                tv_suggest.text = String.format(Locale.getDefault(), "建议%d - %d千卡", limits[0], limits[1])
                tv_suggest.visibility = View.VISIBLE
            }
            else -> {
                tv_suggest.visibility = View.GONE
            }
        }
    }


    /**
     * The container is captured to an image file. On success, the file path, the caller's tag and
     * a fixed source key go to the share screen; a null file shows the failure toast. The
     * subscription is tied to the activity through addTo, so the context must be a BaseActivity or
     * the cast throws.
     */
    fun share(mFlShareContent: FrameLayout, tag: String) {
        mContext ?: return
        mFlShareContent.screenShotViewSaveToFile().subscribe({
            it?.let {
                CommonRouter.toCommonShareActivity(it.absolutePath, tag, "diet_activity_record")
            } ?: shareFailed()
        }).addTo(mContext as BaseActivity)
    }

    /**
     * Shows a fixed failure message; it is reached only when the captured file is null.
     */
    private fun shareFailed() {
        BHToastUtil.show("分享失败")
    }


    fun onRecycle() {
    }
}
