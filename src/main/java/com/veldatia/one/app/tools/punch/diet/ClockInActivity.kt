/*
 * Shows a diet check-in challenge. Every onResume, and each new intent, asks ClockInVM for the
 * detail of checkInId. The screen is then drawn from whichever LiveData the view model emits.
 * activityInit means the user has not joined: an intro web page and a join button are shown.
 * activityError means a failed or quit run: the progress panel uses its dismissed styling and a
 * rejoin button. clockInData means a run in progress or finished: a calendar grid, a history list
 * and a record button. The observers share isTrack, isShowDialog, animator and the two Items
 * lists.
 */
package com.veldatia.one.app.tools.punch.diet

import android.animation.Animator
import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.BHAnimationUtils
import com.veldatia.core.util.CoreUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.web.WebController
import com.veldatia.one.app.tools.punch.diet.adapter.ClockInDateVB
import com.veldatia.one.app.tools.punch.diet.adapter.ClockInHistoryVB
import com.veldatia.one.app.tools.punch.diet.viewmodel.ClockInVM
import com.veldatia.one.app.tools.punch_group.ui.activity.HealthPunchListActivity
import com.veldatia.one.databinding.ActivityDietClockInBinding
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy
import com.belnofen.common_library.model.league.ClockInData
import com.belnofen.common_library.model.league.ClockInDate
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import java.util.Date
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Route used for navigation to this screen; callers can pass the PAGE_FROM and CHECK_IN_ID extras.
 */
@Route(path = "/app/diet_clock_in")
class ClockInActivity : BaseActivity() {
    /**
     * Distance in pixels over which the title bar fades in. It must be an Int because the scroll
     * listener uses it in an Int range.
     */
    private val scrollHeight = 40f.dp2px()
    /**
     * Resolved once from the application context; initView splits it into RGB channels for the
     * fade.
     */
    private val color = ContextCompat.getColor(MyApplication.getContext(), R.color.main_color)
    /**
     * Calendar cells for the 7-column grid. showContent changes this list in place and then
     * notifies dateAdapter, because the adapter keeps this same list instance.
     */
    private val clockDateItems = Items()
    private val dateAdapter = MultiTypeAdapter(clockDateItems)
    /**
     * History rows: only items whose state is the string "1", newest first. The isExpansion
     * observer also reads this list to choose between the list and the empty image.
     */
    private val clockHistoryItems = Items()
    private val historyAdapter = MultiTypeAdapter(clockHistoryItems)
    private val mVm: ClockInVM by ActivityViewModelLazy({ this }, ClockInVM::class)
    /**
     * Nullable binding; every access uses ?., so if the binding is absent, UI updates do nothing
     * instead of throwing.
     */
    private val dataBinding: ActivityDietClockInBinding? by ActivityBindingLazy<ActivityDietClockInBinding>(this)
    /**
     * Empty until initData reads the extra; replaced in onNewIntent. Passed to both
     * getClockInDetail and joinClockIn.
     */
    var checkInId = ""
    /**
     * Pulsing scale animation on the bottom button. Each render cancels it before possibly
     * starting a new one; it is paused and resumed with the lifecycle.
     */
    var animator: Animator? = null
    /**
     * True until the first result is observed, and set true again by onNewIntent. onResume passes
     * it to getClockInDetail, so later refreshes pass false.
     */
    var isShowDialog: Boolean = false
    /**
     * Makes the page-view event fire once per activity instance, from whichever observer runs
     * first. onNewIntent does not reset it.
     */
    var isTrack = true
    /**
     * Empty string when the extra is absent; forwarded to the page-view events.
     */
    private val page_from by lazy {
        intent?.getStringExtra(PAGE_FROM) ?: ""
    }

    companion object {
        const val PAGE_FROM = "page_from"
        const val CHECK_IN_ID = "checkInId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diet_clock_in)
        initData()
    }

    /**
     * Observers are registered here, but the first fetch happens in onResume, which runs after
     * onCreate. By then checkInId has been read.
     */
    fun initData() {
        isShowDialog = true
        hideAppBar()
        initView()
        observerListener()
        dataBinding?.viewModel = mVm
        checkInId = intent?.getStringExtra(CHECK_IN_ID) ?: ""
    }

    /**
     * Configures the WebView through WebController before loading the URL. This runs on every
     * activityInit emission, so the setup repeats on each refresh.
     */
    fun initWebView(introUrl: String) {
        WebController(this, this).initWeb(dataBinding?.webView)
        dataBinding?.webView?.loadUrl(introUrl)
    }

    @SuppressLint("SetTextI18n")
    private fun observerListener() {
        // Not-joined state: hides the progress content and shows the intro page. A tool_checkin
        // state of 1 means the activity is open; any other value gets the ended label.
        mVm.activityInit.observe(this, Observer {
            if (isTrack) {
                SensorsUtils.app_view_tool_punch(
                    it?.tool_checkin?.title,
                    it?.tool_checkin_id?.toString(),
                    "apply", page_from
                )
                isTrack = false
            }
            isShowDialog = false
            dataBinding?.ivClockInGuide?.setVisible(false)
            animator?.cancel()
            dataBinding?.llContent?.setVisible(false)
            dataBinding?.webView?.setVisible(true)
            dataBinding?.sbtChallengeDescription?.setVisible(false)
            dataBinding?.sbtChallengeHistory?.setVisible(false)
            dataBinding?.ivSetting?.setVisible(false)
            val introUrl = it?.tool_checkin?.intro_url ?: ""
            initWebView(introUrl)
            dataBinding?.sbtClockInBottom?.setText(
                if (it?.tool_checkin?.state == 1) {
                    "接受挑战"
                } else {
                    "活动已结束，查看更多打卡活动"
                }
            )
            // Restores the full-strength gradient and hides the completion tip, since an earlier
            // clockInData emission may have dimmed it.
            setClockInButtonStatus(false)
            // The listener captures this emission's data, and each emission replaces the previous
            // listener. An open activity joins via checkInId; otherwise the tap opens
            // HealthPunchListActivity.
            dataBinding?.sbtClockInBottom?.setOnAvoidMultipleClickListener { _ ->
                if (it?.tool_checkin != null && it.tool_checkin?.state == 1) {
                    mVm.joinClockIn(checkInId)
                    SensorsUtils.app_click_tool_punch_bottom_button(
                        it?.tool_checkin?.title,
                        it.tool_checkin_id.toString(),
                        "sign_up"
                    )
                } else {
                    HealthPunchListActivity.start(this)
                }
            }
            dataBinding?.sbtClockInCount?.text = "${it?.tool_checkin?.total}人正在打卡"
            // The pulse only starts while the activity is open; otherwise the animator cancelled
            // above stays stopped.
            it?.tool_checkin?.let { checkin ->
                if (checkin.state == 1) {
                    animator = BHAnimationUtils.scaleView(dataBinding?.sbtClockInBottom)
                }
            }
            dataBinding?.ivCover?.load(
                url = it?.tool_checkin?.top_pic,
                placeHolder = R.drawable.ic_clock_in_bg
            )
        })
        // Failed or quit state. showContent first builds the shared content; this observer then
        // swaps the progress panel to the dismissed drawables. Run state 4 selects the fail icon,
        // and any other state the quit icon.
        mVm.activityError.observe(this, Observer {
            showContent(it)
            dataBinding?.ivClockInGuide?.setVisible(false)
            dataBinding?.ivSetting?.setVisible(false)
            dataBinding?.includeClockInProgress?.apply {
                tvClockProgressText.text = it?.tool_checkin?.challenge_doc
                ivBottomLine.setImageResource(R.drawable.ic_clock_in_progress_bottom_line_dismiss)
                ivClockProgressBg.setBackgroundResource(R.drawable.ic_clock_in_progress_bg_dismiss)
                ivTopTip.setImageResource(R.drawable.ic_clock_in_progress_tip_dismiss)
                ivClockInStatus.visibility = View.VISIBLE
                ivClockInStatus.setImageResource(
                    if (it?.state == 4) R.drawable.ic_clock_in_status_fail
                    else R.drawable.ic_clock_in_status_quit
                )
                // The progress view receives the whole ClockInData, not a number.
                clockProgressView.setProgress(it)
            }
            dataBinding?.sbtClockInBottom?.setText(
                if (it?.tool_checkin?.state == 1) {
                    "再次挑战"
                } else {
                    "活动已结束，查看更多打卡活动"
                }
            )
            setClockInButtonStatus(false)
            dataBinding?.sbtClockInBottom?.setOnAvoidMultipleClickListener { _ ->
                if (it?.tool_checkin != null && it.tool_checkin?.state == 1) {
                    mVm.joinClockIn(checkInId)
                    SensorsUtils.app_click_tool_punch_bottom_button(
                        it?.tool_checkin?.title,
                        it.tool_checkin_id.toString(),
                        "re_sign_up"
                    )
                } else {
                    HealthPunchListActivity.start(this)
                }
            }
            it?.tool_checkin?.let { checkin ->
                if (checkin.state == 1) {
                    animator = BHAnimationUtils.scaleView(dataBinding?.sbtClockInBottom)
                }
            }
        })
        // Joined state. Run state 3 is drawn as completed: rejoin button, success icon, and a
        // pulse only if the activity is still open. Any other state is in progress: the button
        // leads to today's record.
        mVm.clockInData.observe(this, Observer {
            showContent(it)
            if (it != null && it.state == 3) {
                setClockInButtonStatus(false)
                dataBinding?.sbtClockInBottom?.text = "再次挑战"
                // Inside this branch `it` is smart-cast to non-null, so tool_checkin is read
                // without safe calls.
                dataBinding?.sbtClockInBottom?.setOnAvoidMultipleClickListener { _ ->
                    if (it.tool_checkin.state == 1) {
                        mVm.joinClockIn(checkInId)
                        SensorsUtils.app_click_tool_punch_bottom_button(
                            it.tool_checkin.title,
                            it.tool_checkin_id.toString(),
                            "re_sign_up"
                        )
                    } else {
                        HealthPunchListActivity.start(this)
                    }
                }
                dataBinding?.includeClockInProgress?.ivClockInStatus?.run {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.ic_clock_in_status_success)
                }
                if (it.tool_checkin.state == 1) {
                    animator = BHAnimationUtils.scaleView(dataBinding?.sbtClockInBottom)
                }
            } else {
                // The tap opens record_protocol_url through BooheeScheme only when today is not
                // yet checked in. After check-in the tap does nothing.
                dataBinding?.sbtClockInBottom?.setOnAvoidMultipleClickListener { _ ->
                    if (it == null || !it.today_checkined) {
                        SensorsUtils.app_click_tool_punch_bottom_button(
                            it?.tool_checkin?.title,
                            it?.tool_checkin_id?.toString(),
                            "record"
                        )
                        BooheeScheme.handleUrl(this, it?.tool_checkin?.record_protocol_url)
                    }
                }
                // Pulses only when today is unchecked and run_at, cut to its yyyy-MM-dd part,
                // equals today's date in the same format. The guide image in showContent uses the
                // identical condition.
                if ((it == null || !it.today_checkined)
                    && DateFormatUtils.string2String(it?.run_at, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
                    == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                ) {
                    animator = BHAnimationUtils.scaleView(dataBinding?.sbtClockInBottom)
                }
                dataBinding?.includeClockInProgress?.ivClockInStatus?.setInvisible(true)
                dataBinding?.sbtClockInBottom?.text =
                    if (it?.today_checkined == true) "已完成今日打卡" else "去记录打卡"
                // When today is checked in, this dims the gradient, shows the success tip and
                // status text, and blanks the label set just above.
                setClockInButtonStatus(it?.today_checkined == true)
            }
            // Applies the normal panel drawables for both branches, undoing the dismissed styling
            // an earlier activityError may have set.
            dataBinding?.includeClockInProgress?.apply {
                tvClockProgressText.text = it?.tool_checkin?.challenge_doc
                ivBottomLine.setImageResource(R.drawable.ic_clock_in_progress_bottom_line)
                ivClockProgressBg.setBackgroundResource(R.drawable.ic_clock_in_progress_bg)
                ivTopTip.setImageResource(R.drawable.ic_clock_in_progress_tip)
                clockProgressView?.setProgress(it)
            }
        })
        // Runs only when isExpansion emits, so it reads clockHistoryItems as they were at that
        // moment. Collapsing keeps the empty image visible but clears its drawable.
        mVm.isExpansion.observe(this, Observer {
            if (it == true) {
                dataBinding?.sbtClockInHistory?.text = "收起打卡记录"
                ViewUtils.setTvDrawableRight(dataBinding?.sbtClockInHistory, R.drawable.ic_arrow_up_new)
                if (ListUtil.isEmpty(clockHistoryItems)) {
                    dataBinding?.ivClockInHistoryEmpty?.setVisible(true)
                    dataBinding?.rvClockInHistory?.setVisible(false)
                    dataBinding?.viewPlaceHolder?.setVisible(false)
                    dataBinding?.ivClockInHistoryEmpty?.setImageResource(R.drawable.ic_clock_in_history_empty)
                } else {
                    dataBinding?.ivClockInHistoryEmpty?.setVisible(false)
                    dataBinding?.rvClockInHistory?.setVisible(true)
                    dataBinding?.viewPlaceHolder?.setVisible(true)
                }
            } else {
                dataBinding?.sbtClockInHistory?.text = "查看打卡记录"
                ViewUtils.setTvDrawableRight(dataBinding?.sbtClockInHistory, R.drawable.ic_arrow_down_new)
                dataBinding?.rvClockInHistory?.setVisible(false)
                dataBinding?.viewPlaceHolder?.setVisible(false)
                dataBinding?.ivClockInHistoryEmpty?.setVisible(true)
                dataBinding?.ivClockInHistoryEmpty?.setImageDrawable(null)
            }
        })
    }

    /**
     * Shared setup for the activityError and clockInData observers. It sends the "progress" view
     * event once, stops any pulse, wires both lists and switches from the web page to the native
     * content.
     */
    @SuppressLint("SetTextI18n")
    fun showContent(clockInData: ClockInData?) {
        if (isTrack) {
            SensorsUtils.app_view_tool_punch(
                clockInData?.tool_checkin?.title,
                clockInData?.tool_checkin_id?.toString(),
                "progress", page_from
            )
            isTrack = false
        }
        isShowDialog = false
        animator?.cancel()
        dataBinding?.rvClockInDate?.run {
            isNestedScrollingEnabled = false
            // Seven columns, so each row of cells is a week.
            layoutManager = GridLayoutManager(this@ClockInActivity, 7)
            adapter = dateAdapter
            // ClockInDateVB is rebuilt on each call with the current check_days, state and id, so
            // the calendar cells bind against the latest run.
            dateAdapter.register(
                ClockInDate::class.java,
                ClockInDateVB(
                    this@ClockInActivity,
                    clockInData?.check_days,
                    clockInData?.state,
                    clockInData?.id
                )
            )
        }
        dataBinding?.rvClockInHistory?.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@ClockInActivity)
            adapter = historyAdapter
            historyAdapter.register(
                ClockInDate::class.java,
                ClockInHistoryVB()
            )
        }
        dataBinding?.llContent?.setVisible(true)
        dataBinding?.webView?.setVisible(false)
        dataBinding?.ivSetting?.setVisible(true)
        dataBinding?.sbtChallengeDescription?.setVisible(true)
        // Shown only when times exceeds 1; a null times counts as 0 and hides the button.
        dataBinding?.sbtChallengeHistory?.setVisible(
            (clockInData?.times ?: 0) > 1
        )
        // Both lists are replaced only when items is non-empty; null or empty items keep the
        // previous rows. Example: items d1 "1", d2 "0", d3 "1" give history [d3, d1].
        if (!ListUtil.isEmpty(clockInData?.items)) {
            clockDateItems.clear()
            clockDateItems.addAll(clockInData?.items ?: ArrayList())
            dateAdapter.notifyDataSetChanged()
            clockHistoryItems.clear()
            clockHistoryItems.addAll(
                clockInData?.items?.filter { it.state == "1" }?.reversed() ?: ArrayList()
            )
            historyAdapter.notifyDataSetChanged()
        }
        dataBinding?.ivClockInGuide?.setVisible(
            (clockInData == null || !clockInData.today_checkined)
                    && DateFormatUtils.string2String(clockInData?.run_at, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
                    == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        )
        dataBinding?.sbtClockInCount?.text = "${clockInData?.tool_checkin?.total}人正在打卡"
        // Builds a three-span text in which the day count has its own color. A null process_day
        // shows "0".
        dataBinding?.sbtActivityDayTip?.text = SpanUtils()
            .append("本次挑战第 ")
            .setForegroundColor(ContextCompat.getColor(this, R.color.common_color_697387))
            .append(clockInData?.process_day?.toString() ?: "0")
            .setForegroundColor(ContextCompat.getColor(this, R.color.common_color_FF6C653))
            .append(" 天")
            .setForegroundColor(ContextCompat.getColor(this, R.color.common_color_697387))
            .create()
        dataBinding?.ivCover?.load(
            url = clockInData?.tool_checkin?.top_pic,
            placeHolder = R.drawable.ic_clock_in_bg
        )
    }

    /**
     * Pushes the description button 48dp below the status bar, and pads flContent by the
     * status-bar height so the title bar content starts under it.
     */
    private fun initView() {
        dataBinding?.sbtChallengeDescription?.run {
            val params = layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = CoreUtil.getStatusBarHeight() + 48f.dp2px()
            layoutParams = params
        }
        dataBinding?.flContent?.setPadding(0, CoreUtil.getStatusBarHeight(), 0, 0)

        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Fade the title bar background in over the first scrollHeight pixels of scrolling
        dataBinding?.nestedScrollview?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // At or above the top the bar is transparent. Within 1 until scrollHeight, alpha
                // grows linearly. From scrollHeight onward the bar is opaque. Example:
                // scrollHeight 120, scrollY 60 gives factor 0.5 and alpha 127.
                if (scrollY <= 0) {
                    dataBinding?.flContent?.setBackgroundColor(Color.TRANSPARENT)
                    return
                }
                if (scrollY in 1 until scrollHeight) {
                    val factor = scrollY / scrollHeight.toFloat()
                    dataBinding?.flContent?.setBackgroundColor(
                        Color.argb(
                            (255 * factor).toInt(), red, green,
                            blue
                        )
                    )
                    return
                }
                dataBinding?.flContent?.setBackgroundColor(color)
            }
        })
    }

    /**
     * Completed uses the 0.6f variants from AppResourcesManager.getColor for both gradient ends;
     * otherwise the plain colors are used. The chain uses ?. because each setter's result is
     * nullable.
     */
    fun setClockInButtonStatus(isComplete: Boolean) {
        dataBinding?.sbtClockInBottom?.run {
            setShapeGradientStartColor(
                if (isComplete) {
                    AppResourcesManager.getColor(
                        Color.parseColor("#FF7D45"),
                        0.6f
                    )
                } else {
                    Color.parseColor("#FF7D45")
                }
            )?.setShapeGradientEndColor(
                if (isComplete) {
                    AppResourcesManager.getColor(
                        Color.parseColor("#FF9E4B"),
                        0.6f
                    )
                } else {
                    Color.parseColor("#FF9E4B")
                }
            )
                ?.setShapeGradientAngle(0)
                ?.setUseShape()
        }
        // Only the completed case touches the text. For false, callers set their own label before
        // or after this call.
        if (isComplete) {
            dataBinding?.sbtClockInBottom?.text = ""
        }
        dataBinding?.ivClockInSuccessTip?.setVisible(isComplete)
        dataBinding?.tvClockInStatus?.setVisible(isComplete)
    }

    /**
     * Resumes the paused pulse; pause and resume on Animator need API 19. Then it refetches on
     * every resume, so the screen reloads after returning from the record page.
     */
    override fun onResume() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator?.resume()
        }
        mVm.getClockInDetail(checkInId, isShowDialog)
        super.onResume()
    }

    /**
     * Switches to the new check-in and fetches with the dialog flag. Android follows onNewIntent
     * with onResume, which fetches again.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isShowDialog = true
        checkInId = intent?.getStringExtra(CHECK_IN_ID) ?: ""
        mVm.getClockInDetail(checkInId, isShowDialog)
    }

    /**
     * Pauses the pulse while the screen is not in the foreground; onResume resumes it.
     */
    override fun onPause() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator?.pause()
        }
        super.onPause()
    }

    /**
     * Cancels the pulse so the animation stops before the activity is destroyed.
     */
    override fun onDestroy() {
        animator?.cancel()
        super.onDestroy()
    }
}
