/*
 * Shows a circle member's profile in a popup beside an anchor view, with a faint full-screen mask
 * behind it. Callers set the member with configInformation and then call toggle. If the popup is
 * shown, toggle dismisses it; otherwise configView fetches the member info, fills the views, and
 * only then calls showAtLeft to measure, add the mask and place the popup. The display flag and
 * toggleTime are shared between showing and dismiss, and the reminder and remove clicks report
 * back through callback.
 */
package com.veldatia.one.app.companionCircle.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.ui.widget.callback.PersonalInformationCallback
import com.veldatia.one.app.companionCircle.util.maxNumberWords
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.companionCircle.CycleFriendNoticeBody
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.utils.ViewUtils

/**
 * The layout is inflated with no parent and sized to wrap its content; the constructor passes
 * focusable false, but init then turns focus on.
 */
class PersonalInformationPopupWindow @SuppressLint("InflateParams")
constructor(var callback: PersonalInformationCallback?, private val context: Context) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.pop_personal_info, null), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, false) {
    /**
     * Set by measureSize just before showing and used as the popup's own offsets in showAtLeft.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private val windowManager: WindowManager
    private var maskView: View? = null//遮罩view
    private var removeTv: TextView? = null
    private var cycleNickname: TextView? = null
    private var continuousActiveDaysTv: TextView? = null//在线天数
    private var flagTv: TextView? = null
    private var caloriesIn: TextView? = null//摄入卡路里
    private var caloriesOut: TextView? = null//锻炼减去卡路里
    private var latestWeightTv: TextView? = null//最新体重
    private var targetPercentTv: TextView? = null//目标百分比
    private var beginWeightTv: TextView? = null//起始体重
    private var targetWeightTv: TextView? = null//目标体重
    private var todayRecordedEatingTv: TextView? = null//是否记录饮食
    private var todayRecordedActivityTv: TextView? = null//是否记录运动
    private var todayRecordedWeightTv: TextView? = null//是否记录体重
    private var todayRecordedPooTv: TextView? = null//是否记录拉屎
    private var genderIv: ImageView? = null//性别
    private var firstArrowIv: ImageView? = null
    private var secondArrowIv: ImageView? = null
    private var weightProgress: ProgressBar? = null// 体重目标百分比
    private var progressLayout: LinearLayout? = null// 包含百分比标题
    private var weightLayout: LinearLayout? = null//包含体重信息布局
    private var eatingNoticeLayout: RelativeLayout? = null// 提醒吃饭布局
    private var sportNoticeLayout: RelativeLayout? = null// 提醒运动布局
    private var weightNoticeLayout: RelativeLayout? = null// 提醒体重布局
    private var shitNoticeLayout: RelativeLayout? = null// 提醒拉屎布局
    /**
     * Stays 0 until configInformation runs; the click handlers read it when clicked, so a later
     * configInformation call still applies to them.
     */
    private var userId: Long = 0
    private var isRemove: Boolean = false
    /**
     * True from showAtLeft until dismiss; toggle branches on it, and dismiss does nothing while it
     * is false.
     */
    private var display = false
    /**
     * Time of the last show or dismiss. showAtLeft ignores calls within 200 ms of it, so with a
     * dismiss at 1000 and a show at 1150, 150 < 200 and the loaded data is never shown.
     */
    private var toggleTime: Long = 0

    init {
        // Must be set before any show, because addMask and removeMask use it; initView can run
        // here because the superclass constructor has already set contentView.
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        setOutsideTouchable(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setAnimationStyle(R.style.PopupMenuAnimation_v1)
        // Focus lets the popup receive key events such as back.
        setFocusable(true)
        setTouchable(true)
        initView()
    }

    private fun initView() {
        removeTv = contentView.findViewById(R.id.tv_remove)
        cycleNickname = contentView.findViewById(R.id.cycle_nickname)
        continuousActiveDaysTv = contentView.findViewById(R.id.tv_continuous_active_days)
        flagTv = contentView.findViewById(R.id.tv_flag)
        caloriesIn = contentView.findViewById(R.id.tv_calories_in)
        caloriesOut = contentView.findViewById(R.id.tv_calories_out)
        latestWeightTv = contentView.findViewById(R.id.tv_latest_weight)
        targetPercentTv = contentView.findViewById(R.id.tv_target_percent)
        beginWeightTv = contentView.findViewById(R.id.tv_begin_weight)
        targetWeightTv = contentView.findViewById(R.id.tv_target_weight)
        todayRecordedEatingTv = contentView.findViewById(R.id.tv_today_recorded_eating)
        todayRecordedActivityTv = contentView.findViewById(R.id.tv_today_recorded_activity)
        todayRecordedWeightTv = contentView.findViewById(R.id.tv_today_recorded_weight)
        todayRecordedPooTv = contentView.findViewById(R.id.tv_today_recorded_poo)
        genderIv = contentView.findViewById(R.id.iv_gender)
        firstArrowIv = contentView.findViewById(R.id.iv_arrow_first)
        secondArrowIv = contentView.findViewById(R.id.iv_arrow_second)
        weightProgress = contentView.findViewById(R.id.progress_weight)
        progressLayout = contentView.findViewById(R.id.ll_progress)
        weightLayout = contentView.findViewById(R.id.ll_weight)
        eatingNoticeLayout = contentView.findViewById(R.id.rl_eating_notice)
        sportNoticeLayout = contentView.findViewById(R.id.rl_sport_notice)
        weightNoticeLayout = contentView.findViewById(R.id.rl_weight_notice)
        shitNoticeLayout = contentView.findViewById(R.id.rl_shit_notice)
        // Each reminder sends a CycleFriendNoticeBody with the member id, 0 and its own type
        // string; checkRecord later makes the layout unclickable once that item is recorded today.
        eatingNoticeLayout?.let {
            it.setOnAvoidMultipleClickListener {
                SensorsApi.app_friends_circle_click_reminder("diet")
                callback?.addCycleFriendNotice(CycleFriendNoticeBody(userId, 0, "food"))
            }
        }
        sportNoticeLayout?.let {
            it.setOnAvoidMultipleClickListener {
                SensorsApi.app_friends_circle_click_reminder("workout")
                callback?.addCycleFriendNotice(CycleFriendNoticeBody(userId, 0, "activity"))
            }
        }
        weightNoticeLayout?.let {
            it.setOnAvoidMultipleClickListener {
                SensorsApi.app_friends_circle_click_reminder("weigh")
                callback?.addCycleFriendNotice(CycleFriendNoticeBody(userId, 0, "weight"))
            }
        }
        shitNoticeLayout?.let {
            it.setOnAvoidMultipleClickListener {
                SensorsApi.app_friends_circle_click_reminder("poop")
                callback?.addCycleFriendNotice(CycleFriendNoticeBody(userId, 0, "shit"))
            }
        }
        // Visible by default; configView sets it again from isRemove on every load.
        removeTv?.visibility = View.VISIBLE
        val string = SpannableString("移除TA")
        val span = UnderlineSpan()
        // The underline covers the whole text, from 0 to its length.
        string.setSpan(span, 0, string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        removeTv?.text = string
        // The callback runs before dismiss, so the removal request starts even though the popup
        // closes at once.
        removeTv?.setOnAvoidMultipleClickListener() {
            callback?.removeCircleFriend(userId)
            dismiss()
        }
    }

    private fun measureSize() {
        // Measure specs of 0 are UNSPECIFIED, so the popup is sized to its natural content, and
        // these values reflect whatever text was bound last.
        contentView.measure(0, 0)
        mWidth = contentView.measuredWidth
        mHeight = contentView.measuredHeight
    }

    /**
     * Returns this so a toggle call can be chained; it must come before toggle, or notices and
     * removal use id 0.
     */
    fun configInformation(isRemove: Boolean, userId: Long): PersonalInformationPopupWindow {
        this.isRemove = isRemove
        this.userId = userId
        return this
    }

    private fun showAtLeft(view: View, xoff: Int, yoff: Int) {
        // This is the debounce against toggleTime; the early return leaves display false.
        if (System.currentTimeMillis() - toggleTime < 200) {
            return
        }
        toggleTime = System.currentTimeMillis()
        display = true
        measureSize()
        val token = view.windowToken
        // The mask uses the anchor's window token, so it belongs to the same window as the anchor
        // and is added before the popup appears.
        addMask(token)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // The check is whether the space from the anchor's top to the screen bottom exceeds the
        // popup height. With a 2000 px screen, an anchor at 1500 and a 600 px popup, 500 is not
        // above 600, so the popup is raised by its height minus 5dp.
        if (ViewUtils.getScreenHeight(context) - location[1] > mHeight) {
            // A negative x of the popup width puts the popup left of the anchor's left edge; the
            // first arrow marks the below-anchor placement and the second the raised one.
            showAsDropDown(view, -mWidth, -yoff)
            firstArrowIv?.visibility = View.VISIBLE
            secondArrowIv?.visibility = View.GONE
        } else {
            showAsDropDown(view, -mWidth, -mHeight + ViewUtils.dip2px(5f))
            firstArrowIv?.visibility = View.GONE
            secondArrowIv?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun configView(view: View, xoff: Int, yoff: Int) {
        // Showing needs a live BaseActivity for the loading indicator and the disposable's
        // lifetime; otherwise nothing is fetched or shown.
        if (context !is BaseActivity || (context).isFinishing) {
            return
        }
        (context).showLoading()
        removeTv?.visibility = if (isRemove) View.VISIBLE else View.GONE
        // The loading indicator is dismissed on both the success and the error path, and the popup
        // is shown only from the success path.
        val disposable = LeagueRepository.getCircleMemberInfo(userId).subscribe({
            it.data?.let {
                // A member flagged for removal triggers removeFriend, and no popup is shown.
                if (it.need_notify_remove) {
                    callback?.removeFriend()
                } else {
                    cycleNickname?.let { nicknameTv -> nicknameTv.maxNumberWords(6, it.cycle_nickname) }
                    if (it.gender == "男") {
                        genderIv?.setImageResource(R.drawable.ic_circle_man)
                    } else {
                        genderIv?.setImageResource(R.drawable.ic_circle_woman)
                    }
                    continuousActiveDaysTv?.text = "在线${it.continuous_active_days}天"
                    if (TextUtils.isEmpty(it.cycle_flag)) {
                        flagTv?.text = "【flag】暂无"
                    } else {
                        flagTv?.text = "【flag】${it.cycle_flag}"
                    }
                    // The weight progress appears only for the "减重" target. Within it, a
                    // calories_out of "*" hides the weight figures but keeps the progress bar.
                    if (it.target == "减重") {
                        progressLayout?.visibility = View.VISIBLE
                        weightProgress?.visibility = View.VISIBLE
                        if (it.calories_out == "*") {
                            weightLayout?.visibility = View.GONE
                            latestWeightTv?.visibility = View.GONE
                        } else {
                            weightLayout?.visibility = View.VISIBLE
                            latestWeightTv?.visibility = View.VISIBLE
                            latestWeightTv?.text = "${it.latest_weight}kg"
                            beginWeightTv?.text = "${it.begin_weight}kg"
                            targetWeightTv?.text = "${it.target_weight}kg"
                        }
                        // target_percent is read as a fraction, so 0.37 becomes progress 37.
                        weightProgress?.progress = (it.target_percent * 100).toInt()
                    } else {
                        weightLayout?.visibility = View.GONE
                        progressLayout?.visibility = View.GONE
                        weightProgress?.visibility = View.GONE
                    }
                    targetPercentTv?.setNoEmptyText(it.target_percent_s)
                    caloriesIn?.setNoEmptyText(it.calories_in)
                    caloriesOut?.setNoEmptyText(it.calories_out)
                    // One call for each of the four daily items pairs its flag with its label and
                    // reminder layout.
                    checkRecord(it.today_recorded_eating, todayRecordedEatingTv, eatingNoticeLayout)
                    checkRecord(it.today_recorded_activity, todayRecordedActivityTv, sportNoticeLayout)
                    checkRecord(it.today_recorded_weight, todayRecordedWeightTv, weightNoticeLayout)
                    checkRecord(it.today_recorded_poo, todayRecordedPooTv, shitNoticeLayout)
                    // The popup is shown last, so measureSize measures the freshly bound text.
                    showAtLeft(view, xoff, yoff)
                }
            }
            (this.context).dismissLoading()
        }, HttpErrorConsumer {
            (this.context).dismissLoading()
        })
        // Ties the request to the activity through addTo.
        disposable.addTo(context)
    }

    /**
     * A recorded item gets the "已记" label, the v3 background and an unclickable reminder; an
     * unrecorded one gets "未记", the v2 background and a clickable reminder.
     */
    private fun checkRecord(record: Boolean, recordTv: TextView?, noticeLayout: RelativeLayout?) {
        noticeLayout?.isClickable = !record
        if (record) {
            recordTv?.text = "已记"
            recordTv?.setBackgroundResource(R.drawable.shape_round_line_v3)
        } else {
            recordTv?.text = "未记"
            recordTv?.setBackgroundResource(R.drawable.shape_round_line_v2)
        }
    }

    /**
     * While the request is in flight, display is still false, so another toggle starts another
     * load instead of dismissing.
     */
    fun toggle(view: View, xoff: Int, yoff: Int) {
        if (display) {
            dismiss()
        } else {
            configView(view, xoff, yoff)
        }
    }

    /**
     * Adds a full-screen translucent sub-window with a faint black fill. If adding fails, maskView
     * becomes null, so removeMask later does nothing.
     */
    private fun addMask(token: IBinder) {
        try {
            val mLayoutParams = WindowManager.LayoutParams()
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            mLayoutParams.format = PixelFormat.TRANSLUCENT
            mLayoutParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
            mLayoutParams.token = token
            maskView = View(context)
            maskView?.setBackgroundColor(0x1a000000)
            maskView?.fitsSystemWindows = false
            // Back on the mask removes only the mask; the popup and the display flag stay as they
            // are.
            maskView?.setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    this@PersonalInformationPopupWindow.removeMask()
                    return@setOnKeyListener true
                }
                false
            }
            windowManager.addView(maskView, mLayoutParams)
        } catch (ignored: Exception) {
            maskView = null
        }

    }

    private fun removeMask() {
        if (maskView != null) {
            // The mask is removed synchronously, so it is gone before the popup's own dismissal
            // runs.
            windowManager.removeViewImmediate(maskView)
            maskView = null
        }
    }

    /**
     * The guard makes repeated dismiss calls harmless. Stamping toggleTime here starts the 200 ms
     * window in which showAtLeft ignores a new show.
     */
    override fun dismiss() {
        if (!display) {
            return
        }
        removeMask()
        toggleTime = System.currentTimeMillis()
        display = false
        super.dismiss()
    }

    /**
     * Reports the display flag, which turns true only after the data has loaded and the popup is
     * placed.
     */
    fun display(): Boolean {
        return display
    }
}
