/*
 * Shows one food item in a bottom dialog where the user can mark it liked or disliked and pick a
 * record time, then confirm or cancel. The caller calls setBabyFood once the view exists; it reads
 * the image and name views found in onViewCreated, so calling it earlier leaves them unset. The
 * chosen feedback waits in mFoodFeedBack and is copied into the item only on confirm. The record
 * time lives in mFoodRecordDate, whose observer writes start_time into the item at once and
 * updates the time label.
 */
package com.belnofen.baby_library.dialog

import android.arch.lifecycle.Observer
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.router.toFoodDetailActivity
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BabyFoodAddDialog : BaseBottomDialogFragmentV2() {

    private var mBabyFood: BabyFoodItemRsp? = null
    private var mImgFood: ImageView? = null
    private var mTvFoodName: TextView? = null
    private var mUnLike: TextView? = null
    private var mLike: TextView? = null
    /**
     * Pending feedback: "like", "ban", "normal", empty or null. It starts from the item's own
     * feedback in setBabyFood.
     */
    private var mFoodFeedBack: String? = null
    private var mListener: BabyFoodAddListener? = null

    /**
     * Record time as "yyyy-MM-dd HH:mm:ss" text. formatDate writes it and getTimeFromDate parses
     * it back, and the observer in onViewCreated reacts to each new value.
     */
    var mFoodRecordDate: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Unselected (N) and selected (S) icons for the two feedback buttons. initDrawableData loads
     * and sizes them, and refreshButtonState swaps them in.
     */
    var mUnLikeN: Drawable? = null
    var mUnLikeS: Drawable? = null
    var mLikeN: Drawable? = null
    var mLikeS: Drawable? = null

    companion object {
        fun newInstance(): BabyFoodAddDialog {
            return BabyFoodAddDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.baby_dialog_food_add, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_baby_food_dialog_cancel)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        view?.findViewById<TextView>(R.id.tv_baby_food_dialog_confirm)?.setOnAvoidMultipleClickListener {
            // A null feedback leaves the item unchanged, while an empty string is copied and
            // clears the item's earlier feedback.
            if (mFoodFeedBack != null && mBabyFood != null) {
                mBabyFood!!.feedback = mFoodFeedBack
            }
            // The callback carries no data, so the caller sees the new feedback and start_time
            // only through the item it passed to setBabyFood.
            mListener?.let {
                it.onItemConfirm()
            }
            dismiss()
        }

        view?.findViewById<LinearLayout>(R.id.ll_baby_food)?.setOnAvoidMultipleClickListener {
            // Opens the detail screen only when the item has a non-null code, otherwise the tap
            // does nothing.
            if (mBabyFood != null && mBabyFood!!.code != null) {
                mBabyFood!!.code?.let { it1 ->
                    toFoodDetailActivity(
                        it1
                    )
                }
            }
        }
        mImgFood = view?.findViewById(R.id.img_baby_food)
        mTvFoodName = view?.findViewById(R.id.tv_baby_food_name)

        // The observer is tied to this fragment's lifecycle. start_time is set even if the dialog
        // is later cancelled. The label drops the seconds, so "…12:30:45" shows as "…12:30".
        mFoodRecordDate.observe(this, Observer {
            mBabyFood?.let { itf ->
                itf.start_time = it
            }
            view?.let { v ->
                v.findViewById<TextView>(R.id.tv_start_time)?.let { st ->
                    st.text = DateFormatUtils.string2String(
                        it,
                        "yyyy-MM-dd HH:mm:ss",
                        "yyyy-MM-dd HH:mm"
                    )
                }
            }
        })

        initClickListener(view)

        initDrawableData()
    }

    private fun initClickListener(view: View?) {
        mUnLike = view?.findViewById<TextView>(R.id.rb_feedback_dislike)
        mLike = view?.findViewById(R.id.rb_feedback_like)

        // Toggle: from empty, null, "ban" or "normal", a tap selects "like" and shows a toast.
        // When already "like", a tap clears the feedback to "".
        mLike?.setOnAvoidMultipleClickListener {
            when {
                mFoodFeedBack.isNullOrEmpty() || TextUtils.equals(
                    mFoodFeedBack,
                    "ban"
                ) || TextUtils.equals(mFoodFeedBack, "normal") -> {
                    BHToastUtil.show("宝宝反馈标记已计入“食物偏好”")
                    mFoodFeedBack = "like"
                }
                else -> mFoodFeedBack = ""
            }
            refreshButtonState()
        }
        // Mirrors the like button with "ban": a second tap on a selected dislike clears it to "".
        mUnLike?.setOnAvoidMultipleClickListener {
            when {
                mFoodFeedBack.isNullOrEmpty() || TextUtils.equals(
                    mFoodFeedBack,
                    "like"
                ) || TextUtils.equals(mFoodFeedBack, "normal") -> {
                    BHToastUtil.show("宝宝反馈标记已计入“食物偏好”")
                    mFoodFeedBack = "ban"
                }
                else -> mFoodFeedBack = ""
            }
            refreshButtonState()
        }
        // The picker opens at the current record time, and the picked millis go back through
        // formatDate, which fires the observer.
        view?.findViewById<LinearLayout>(R.id.ll_start_time)?.setOnAvoidMultipleClickListener {
            DatePickerV2Dialog.newInstance(getTimeFromDate()).setOnTimePickerListener { millisecond: Long ->
                formatDate(millisecond)
            }.show(activity, childFragmentManager, "DatePickerDialog")
        }
    }

    /**
     * Resets both icons to unselected, then highlights at most one. "normal", empty or null leaves
     * both unselected.
     */
    private fun refreshButtonState() {
        mLike?.setCompoundDrawables(null, mLikeN, null, null)
        mUnLike?.setCompoundDrawables(null, mUnLikeN, null, null)
        when (mFoodFeedBack) {
            "ban" -> mUnLike?.setCompoundDrawables(null, mUnLikeS, null, null)
            "like" -> mLike?.setCompoundDrawables(null, mLikeS, null, null)
        }
    }

    private fun initDrawableData() {
        mLikeS = context.resources.getDrawable(R.drawable.ic_baby_food_like_s)
        mUnLikeN = context.resources.getDrawable(R.drawable.ic_baby_food_dislike_n)
        mUnLikeS = context.resources.getDrawable(R.drawable.ic_baby_food_dislike_s)
        mLikeN = context.resources.getDrawable(R.drawable.ic_baby_food_like_n)

        // all icons take the size of the unselected "like" icon
        mLikeN?.let {
            it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            mLikeS?.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            mUnLikeN?.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
            mUnLikeS?.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
        }

    }

    /**
     * Binds the item to the views and seeds the feedback and record time. If mImgFood or
     * mTvFoodName are still null, the image and name are skipped silently.
     */
    fun setBabyFood(babyFood: BabyFoodItemRsp?, recordOn: String?) {
        mBabyFood = babyFood
        mImgFood?.let {
            ImageLoaderProxy.loadRounded(
                it.context,
                mBabyFood?.mid_photo_url,
                6,
                R.drawable.icon_menu_list_bg,
                it
            )
        }
        mTvFoodName?.setNoEmptyText(mBabyFood?.name)
        mFoodFeedBack = mBabyFood?.feedback
        refreshButtonState()
        // With no recordOn, the current time is used. Otherwise the day comes from recordOn parsed
        // as YYYY_MM_DD, and the hour, minute, second and millisecond come from now: at 14:05:30,
        // the result is that day at 14:05:30.
        if (TextUtils.isEmpty(recordOn)) {
            formatDate(TimeUtils.getRealTimeNow())
        } else {
            // day from recordOn, time of day from now
            val cal = Calendar.getInstance()
            val date =
                DateFormatUtils.string2date(recordOn, DateFormatUtils.YYYY_MM_DD)
            cal.timeInMillis = date.time
            val now = Calendar.getInstance()
            cal.set(
                Calendar.HOUR_OF_DAY,
                now.get(Calendar.HOUR_OF_DAY)
            )
            cal.set(Calendar.MINUTE, now.get(Calendar.MINUTE))
            cal.set(Calendar.SECOND, now.get(Calendar.SECOND))
            cal.set(
                Calendar.MILLISECOND,
                now.get(Calendar.MILLISECOND)
            )
            formatDate(cal.timeInMillis)
        }
    }

    fun setBabyFoodAddListener(listener: BabyFoodAddListener) {
        this.mListener = listener
    }

    /**
     * Runs the millis through cleanSecondToTimeInMillis, formats them as "yyyy-MM-dd HH:mm:ss" and
     * posts the text to mFoodRecordDate.
     */
    fun formatDate(time: Long) {
        val newMillis = DateFormatUtils.cleanSecondToTimeInMillis(time)
        mFoodRecordDate.value =
            TimeUtils.millis2String(newMillis, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
    }

    /**
     * Reverses formatDate, parsing the current value back to millis to seed the date picker.
     */
    fun getTimeFromDate(): Long {
        val timeMillis = TimeUtils.string2Millis(
            mFoodRecordDate.value,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        )
        return DateFormatUtils.cleanSecondToTimeInMillis(timeMillis)
    }
}
