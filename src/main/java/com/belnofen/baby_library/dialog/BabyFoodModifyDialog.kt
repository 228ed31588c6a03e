/*
 * Bottom dialog for editing one baby food record: it shows the record's image and name, toggles a
 * like or dislike feedback, picks a record time, opens the food detail, and confirms or deletes.
 * setBabyFood fills the views and seeds mFoodFeedBack and mFoodRecordDate. The image and name are
 * only shown once onViewCreated has found those views. Time changes go through formatDate into
 * mFoodRecordDate, whose observer writes start_time straight into the record it was given, since
 * mBabyFood holds the caller's object. Feedback reaches the record only on confirm, after which
 * the listener's onItemConfirm or onItemDelete runs.
 */
package com.belnofen.baby_library.dialog

import android.arch.lifecycle.Observer
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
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
import java.util.Locale

class BabyFoodModifyDialog : BaseBottomDialogFragmentV2() {

    /**
     * The record being edited; start_time and feedback are written into this same object.
     */
    private var mBabyFood: BabyFoodItemRsp? = null

    private var mLike: TextView? = null
    var mLikeN: Drawable? = null
    var mLikeS: Drawable? = null
    private var mUnLike: TextView? = null
    var mUnLikeN: Drawable? = null
    var mUnLikeS: Drawable? = null
    private var mListener: BabyFoodModifyListener? = null
    private var mFoodFeedBack: String? = null
    private var mImgFood: ImageView? = null
    private var mTvFoodName: TextView? = null
    /**
     * Chosen record time as "yyyy-MM-dd HH:mm:ss" with seconds cleared; getTimeFromDate parses it
     * back to open the picker.
     */
    var mFoodRecordDate: SingleLiveEvent<String> = SingleLiveEvent()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.baby_dialog_food_modify, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view?.findViewById<TextView>(R.id.tv_baby_food_dialog_cancel)?.setOnAvoidMultipleClickListener { dismiss() }
        view?.findViewById<TextView>(R.id.tv_baby_food_dialog_confirm)?.setOnAvoidMultipleClickListener {
            //缓存本次的辅食反馈
            mFoodFeedBack?.let {
                mBabyFood?.feedback = it
            }
            mListener?.onItemConfirm()
            dismiss()
        }
        // The detail page opens only when the record has a code.
        view?.findViewById<LinearLayout>(R.id.ll_baby_food)?.setOnAvoidMultipleClickListener {
            mBabyFood?.code?.let {
                toFoodDetailActivity(it, false)
            }
        }
        // Deletion asks first; on the positive button the listener is told before this bottom
        // dialog closes.
        view?.findViewById<TextView>(R.id.tv_delete_baby_food)?.setOnAvoidMultipleClickListener {
            AlertDialog.Builder(activity)
                    .setTitle("确定要删除吗")
                    .setNegativeButton("取消") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        //确定删除记录
                        mListener?.onItemDelete()
                        dismiss()
                    }
                    .create().show()
        }
        mImgFood = view?.findViewById(R.id.img_baby_food)
        mTvFoodName = view?.findViewById(R.id.tv_baby_food_name)
        // Stores the full-seconds string in start_time but shows it without seconds.
        mFoodRecordDate.observe(this,
                Observer { startTime ->
                    mBabyFood?.start_time = startTime
                    view?.findViewById<TextView>(R.id.tv_start_time)
                        ?.text = DateFormatUtils.string2String(startTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
                })
        initClickListener(view)
        initDrawableData()
    }

    /**
     *
     *  初始化点击事件
     * @param view
     *
     **/
    private fun initClickListener(view: View?) {
        mUnLike = view?.findViewById(R.id.rb_feedback_dislike)
        mLike = view?.findViewById(R.id.rb_feedback_like)
        mLike?.setOnAvoidMultipleClickListener {
            // TextUtils.isEmpty treats null as empty, so a record with no feedback becomes "like";
            // pressing while already "like" (or any unlisted value) clears it to "".
            if (TextUtils.isEmpty(mFoodFeedBack) || TextUtils.equals(mFoodFeedBack, "ban") || TextUtils.equals(mFoodFeedBack, "normal")) {
                BHToastUtil.show("宝宝反馈标记已计入“食物偏好”")
                mFoodFeedBack = "like"
            } else {
                mFoodFeedBack = ""
            }
            refreshButtonState()
        }
        // Mirror of the like toggle: selects "ban" unless it is already "ban", in which case it
        // clears to "".
        mUnLike?.setOnAvoidMultipleClickListener {
            if (TextUtils.isEmpty(mFoodFeedBack) || TextUtils.equals(mFoodFeedBack, "like") || TextUtils.equals(mFoodFeedBack, "normal")
            ) {
                BHToastUtil.show("宝宝反馈标记已计入“食物偏好”")
                mFoodFeedBack = "ban"
            } else {
                mFoodFeedBack = ""
            }

            refreshButtonState()
        }
        //选择发生时间
        view?.findViewById<LinearLayout>(R.id.ll_start_time)?.setOnAvoidMultipleClickListener {
            // The picker starts at the current recorded time, and its result is reformatted
            // through formatDate so the observer updates the record and label.
            DatePickerV2Dialog.newInstance(getTimeFromDate())
                .setOnTimePickerListener { chooseDate: Long -> formatDate(chooseDate) }
                .show(activity, childFragmentManager, "DatePickerDialog")
        }

    }
    /**
     *
     * 初始化drawable数据
     *
     **/
    private fun initDrawableData() {
        mLikeS = context.resources.getDrawable(R.drawable.ic_baby_food_like_s)
        mUnLikeN = context.resources.getDrawable(R.drawable.ic_baby_food_dislike_n)
        mUnLikeS = context.resources.getDrawable(R.drawable.ic_baby_food_dislike_s)
        mLikeN = context.resources.getDrawable(R.drawable.ic_baby_food_like_n)
        // setCompoundDrawables draws using bounds already set on each drawable, so all four get
        // the like-normal icon's minimum size; without bounds the icons would not show.
        mLikeN?.let { mLikeN ->
            mLikeN.setBounds(0, 0, mLikeN.minimumWidth, mLikeN.minimumHeight)
            mLikeS?.setBounds(0, 0, mLikeN.minimumWidth, mLikeN.minimumHeight)
            mUnLikeN?.setBounds(0, 0, mLikeN.minimumWidth, mLikeN.minimumHeight)
            mUnLikeS?.setBounds(0, 0, mLikeN.minimumWidth, mLikeN.minimumHeight)
        }

    }

    /**
     *
     * 设置辅食实体
     *
     **/
    fun setBabyFood(babyFood: BabyFoodItemRsp?) {
        mBabyFood = babyFood
        // Skipped when this is called before onViewCreated, since the views are still null.
        mImgFood?.let {
            ImageLoaderProxy.loadRounded(it.context, mBabyFood?.mid_photo_url, 6, R.drawable.icon_menu_list_bg, it)
        }
        mTvFoodName?.setNoEmptyText(mBabyFood?.name)
        // Seeds the toggle state from the record; changes stay local until confirm.
        mFoodFeedBack = mBabyFood?.feedback
        refreshButtonState()
        // An empty start_time falls back to the current time, so the label always gets a value.
        val changeTime = if (!TextUtils.isEmpty(mBabyFood?.start_time)) TimeUtils.string2Millis(mBabyFood?.start_time
            , SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())) else TimeUtils.getRealTimeNow()
        formatDate(changeTime)

    }

    /**
     *
     * 设置辅食删除的监听
     *
     **/
    fun setBabyFoodDeleteListener(listener: BabyFoodModifyListener) {
        this.mListener = listener
    }

    /**
     * 刷新按钮状态
     */
    private fun refreshButtonState() {
        // Both buttons are reset to the normal icon first; only "ban" or "like" then selects one,
        // so "normal", "" or null leave both unselected.
        mLike?.setCompoundDrawables(null, mLikeN, null, null)
        mUnLike?.setCompoundDrawables(null, mUnLikeN, null, null)
        mFoodFeedBack?.let {
            when (it) {
                "ban" -> mUnLike?.setCompoundDrawables(null, mUnLikeS, null, null)
                "like" -> mLike?.setCompoundDrawables(null, mLikeS, null, null)
                else -> {}
            }
        }
    }

    fun formatDate(time: Long) {
        // Seconds are cleared before formatting; assigning the value fires the observer set up in
        // onViewCreated.
        mFoodRecordDate.value = TimeUtils.millis2String(DateFormatUtils.cleanSecondToTimeInMillis(time), SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()))
    }

    fun getTimeFromDate(): Long {
        // Inverse of formatDate: parses the stored string with the same pattern and clears seconds
        // again.
        return DateFormatUtils.cleanSecondToTimeInMillis(TimeUtils.string2Millis(mFoodRecordDate.value, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())))
    }

    companion object {
        /**
         * Takes no arguments; the record and listener are supplied afterwards via setBabyFood and
         * setBabyFoodDeleteListener.
         */
        fun newInstance(): BabyFoodModifyDialog {
            return BabyFoodModifyDialog()
        }
    }
}
