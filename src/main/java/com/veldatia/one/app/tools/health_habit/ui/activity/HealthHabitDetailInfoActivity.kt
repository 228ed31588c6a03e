/*
 * Shows the detail screen for one health habit: today's check-in state, running and total day
 * counts, other users' check-in avatars, recommended sports and goods, and the latest record post.
 * The helper built in createHelper does the requests and hands results back through the
 * HealthHabitDetailCallback methods, which render them. User actions such as check-in, undo,
 * settings, ranking and the record timeline go back to the helper. The "baby" account type, read
 * from the helper, changes colors and hides the avatars, recommendations and settings menu. The
 * activity is registered with EventBus between onCreate and onDestroy.
 */
package com.veldatia.one.app.tools.health_habit.ui.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.course.toSportPlanListActivityV1
import com.veldatia.one.app.course.ui.activity.SportDetailActivity
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter
import com.veldatia.one.app.tools.health_habit.helper.HealthHabitDetailInfoHelper
import com.veldatia.one.app.tools.health_habit.helper.callback.HealthHabitDetailCallback
import com.veldatia.one.app.tools.health_habit.ui.adapter.CheckInUserAvatarAdapter
import com.veldatia.one.app.tools.health_habit.ui.adapter.callback.CheckInUserAvatarCallback
import com.veldatia.one.event.HealthHabitRecordChangeEvent
import com.veldatia.one.event.RefreshHabitStatisticsInfo
import com.veldatia.one.utils.BuilderIntent
import com.veldatia.one.utils.TimeLineUtility
import com.veldatia.tools_library.health_habit.entity.HealthHabitDetailInfo
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.Post
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

import java.util.Date

import kotlinx.android.synthetic.main.activity_health_habit_detail_info.*

import org.json.JSONObject

class HealthHabitDetailInfoActivity : BaseActivity(), CheckInUserAvatarCallback, HealthHabitDetailCallback {

    /**
     * Backing list shared with the avatar adapter. showHabitCheckInUser clears and refills this
     * same instance before notifyDataSetChanged, so the adapter keeps seeing it; assigning a new
     * list would detach it from the adapter.
     */
    private val mAvatarList = ArrayList<String>()

    private var mAdapter: CheckInUserAvatarAdapter? = null

    /**
     * Stays null until createHelper runs. Most methods go through helper?.run or end in "?:
     * return", so they do nothing while it is null.
     */
    private var helper: HealthHabitDetailInfoHelper? = null

    /**
     * EventBus registration comes before the views are set up, and onDestroy undoes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_health_habit_detail_info)
        EventBus.getDefault().register(this)
        initView()
        initListener()
    }

    /**
     * Sets up the click handlers that don't need detail data. habitId and habitName are read from
     * the helper at click time, not when the handler is set.
     */
    private fun initListener() {
        tv_see_statistics?.setOnAvoidMultipleClickListener {
            helper?.run {
                HealthHabitDetailsActivity.start(this@HealthHabitDetailInfoActivity, habitId, habitName)
            }
        }
        rl_checkin_avatar?.setOnAvoidMultipleClickListener {
            helper?.toHealthHabitCheckInRankingActivity()
        }
        tv_record?.setOnAvoidMultipleClickListener {
            helper?.run {
                MobclickAgent.onEvent(this@HealthHabitDetailInfoActivity, "click_habit_detail_record")
                // The topic extra is the habit name with a leading "#", so a habit named "Walk"
                // opens the post screen with "#Walk".
                BuilderIntent(this@HealthHabitDetailInfoActivity, StatusPostTextActivity::class.java).
                        putExtra("extra_topic", "#" + habitName).startActivity()
            }
        }
        tv_all_records?.setOnAvoidMultipleClickListener {
            helper?.run {
                HealthHabitToolsRouter.toHealthHabitRecordTimelineActivity(this@HealthHabitDetailInfoActivity, habitName)
            }
        }
        tv_more_sport?.setOnAvoidMultipleClickListener {
            toSportPlanListActivityV1(this@HealthHabitDetailInfoActivity)
        }
    }

    override fun createHelper(): LifecycleObserver? {
        helper = HealthHabitDetailInfoHelper(this, this)
        return helper
    }

    /**
     * The settings menu is inflated only when a helper exists and the account isn't "baby".
     * Returning true in the other cases still shows the options menu, just with no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (helper == null) {
            return true
        }
        if (helper?.accountType == "baby") {
            return true
        }
        menuInflater.inflate(R.menu.menu_setting, menu)
        return true
    }

    /**
     * Uses the same guard as onCreateOptionsMenu, so the settings action is handled only when that
     * menu was inflated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (helper == null || helper?.accountType == "baby") {
            return super.onOptionsItemSelected(item)
        }
        return if (item.itemId == R.id.action_setting) {
            helper?.toHealthHabitSettingActivity()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests the latest record again on every resume, so a post made on another screen shows
        // up on return. The result arrives through showLastHabitDynamic or habitDynamicEmpty.
        helper?.requestLastHabitDynamic()
    }

    private fun initView() {
        // Avatars scroll in one horizontal row.
        rv_user_avatar?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = CheckInUserAvatarAdapter(this, mAvatarList, this)
        rv_user_avatar?.adapter = mAdapter
        // The baby theme recolors the day counters and the record button. If the helper is still
        // null at this point, the default colors stay.
        helper?.run {
            if (accountType == "baby") {
                tv_continue_day?.setTextColor(ContextCompat.getColor(this@HealthHabitDetailInfoActivity,
                        R.color.common_color_8CD7D1))
                tv_all_day?.setTextColor(ContextCompat.getColor(this@HealthHabitDetailInfoActivity,
                        R.color.common_color_8CD7D1))
                tv_record?.setTextColor(ContextCompat.getColor(this@HealthHabitDetailInfoActivity,
                        R.color.common_color_8CD7D1))
                tv_record?.background = ContextCompat.getDrawable(this@HealthHabitDetailInfoActivity,
                        R.drawable.shape_baby_round)
            }
        }
    }

    /**
     * Overload called on each getHealthHabitDetailInfo. It replaces the check-in click handler so
     * the handler captures the detailInfo it was given.
     */
    private fun initListener(detailInfo: HealthHabitDetailInfo) {
        iv_today_checkin?.setOnAvoidMultipleClickListener {
            helper?.run {
                // A negative habitId means there is no usable habit, so the click is ignored. A
                // null helper also ends the handler through the elvis branch.
                if (habitId < 0) {
                    return@setOnAvoidMultipleClickListener
                }
            } ?: return@setOnAvoidMultipleClickListener

            // Toggles today's check-in: an unchecked day sends a record request, and a checked day
            // sends a delete request.
            if (!detailInfo.checked) {
                helper?.requestRecordHealthHabit()
            } else {
                helper?.requestDeleteHealthHabitRecord()
            }
        }
    }

    private fun showHabitStatisticsInfo(detailInfo: HealthHabitDetailInfo) {
        // The run block yields Unit when the helper exists, so "?: return" exits only when the
        // helper is null. In that case the check-in image is not updated either.
        helper?.run {
            val contDay = detailInfo.running_days.toString()
            val allDay = detailInfo.total_days.toString()
            tv_continue_day?.text = contDay
            tv_all_day?.text = allDay
        } ?: return

        // A checked day uses a different image for baby accounts. An unchecked day uses the same
        // image for both account types.
        if (detailInfo.checked) {
            helper?.run {
                if (accountType == "baby") {
                    iv_today_checkin?.setImageResource(R.drawable.ic_habit_big_checked_baby)
                } else {
                    iv_today_checkin?.setImageResource(R.drawable.ic_habit_big_checked)
                }
            }
            tv_today_checkin_state?.text = "今日已完成"
        } else {
            iv_today_checkin?.setImageResource(R.drawable.ic_habit_big_unchecked)
            tv_today_checkin_state?.text = "今日未完成"
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showHabitCheckInUser(detailInfo: HealthHabitDetailInfo) {
        // The avatar row is hidden for baby accounts and for habits whose habit_type is "custom",
        // and shown otherwise. If punch_info is null, the row stays visible with whatever it
        // showed before.
        helper?.run {
            if (accountType == "baby") {
                rl_checkin_avatar?.visibility = View.GONE

            } else {
                if (TextUtils.equals(detailInfo.habit_type, "custom")) {
                    rl_checkin_avatar?.visibility = View.GONE
                } else {
                    rl_checkin_avatar?.visibility = View.VISIBLE
                    detailInfo.punch_info?.let {
                        if (mAdapter == null) return@let
                        val avatars = it.avatars
                        // The list is cleared even when avatars is empty, so avatars from an
                        // earlier response don't linger.
                        mAvatarList.run {
                            clear()
                            if (!DataUtils.isEmpty(avatars)) {
                                addAll(avatars)
                            }
                        }
                        mAdapter?.notifyDataSetChanged()
                        // For example, a count of 12 is shown as "12 人  ".
                        tv_checkin_total_num?.text = "${it.count} 人  "
                    }
                }
            }
        } ?: return
    }

    /**
     * Shows at most the first three sports. Five sports render indices 0 to 2, and two sports
     * render both. removeAllViews first keeps repeated calls from stacking duplicate rows.
     */
    private fun showHabitSportInfo(detailInfo: HealthHabitDetailInfo) {
        if (DataUtils.isEmpty(detailInfo.sports)) {
            ll_recommend_sports?.visibility = View.GONE
        } else {
            ll_sports?.removeAllViews()
            val inflater = LayoutInflater.from(this)
            if (detailInfo.sports.size > 3) {
                for (i in 0..2) {
                    val hsView = parseHabitSport(inflater, detailInfo.sports[i])
                    hsView.setOnClickListener(mHabitSportClickListener)
                    ll_sports?.addView(hsView)
                }
            } else {
                detailInfo.sports.forEach {
                    val hsView = parseHabitSport(inflater, it)
                    hsView.setOnClickListener(mHabitSportClickListener)
                    ll_sports?.addView(hsView)
                }
            }
            ll_recommend_sports?.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun parseHabitSport(inflater: LayoutInflater, item: HealthHabitDetailInfo.HabitSport): View {
        // Inflated with no parent; ll_sports adds the view afterwards.
        val hsView = inflater.inflate(R.layout.item_habit_recommend_sport, null)
        val iv_habit_sport = hsView.findViewById<ImageView>(R.id.iv_habit_sport)
        val tv_sport_name = hsView.findViewById<TextView>(R.id.tv_sport_name)
        val tv_sport_description = hsView.findViewById<TextView>(R.id.tv_sport_description)
        val tv_sport_info = hsView.findViewById<TextView>(R.id.tv_sport_info)
        ImageLoaderProxy.load(this, item.pic_url, iv_habit_sport)
        tv_sport_name?.setNoEmptyText(item.name)
        tv_sport_description?.text = item.description + ""
        // Builds the two %d arguments, index 0 for duration and index 1 for calory; the else
        // branch is never reached for size 2. Duration 30 and calory 120 give "时长：30分钟
        // 消耗：120千卡". A value that isn't an integer type would make String.format throw
        // IllegalFormatConversionException.
        val param = Array<Any>(2) {
            when (it) {
                0 -> item.duration
                1 -> item.calory
                else -> 0
            }
        }
        val str = String.format("时长：%d分钟    消耗：%d千卡", *param)
        tv_sport_info?.text = str
        // The item is stored as the tag so the shared click listener can recover which sport was
        // tapped.
        hsView?.tag = item
        return hsView
    }

    /**
     * Same pattern as showHabitSportInfo, applied to goods: at most three rows, rebuilt from
     * scratch on each call.
     */
    private fun showHabitGoodInfo(detailInfo: HealthHabitDetailInfo) {
        if (DataUtils.isEmpty(detailInfo.goods)) {
            ll_recommend_goods?.visibility = View.GONE
        } else {
            ll_goods?.removeAllViews()
            val inflater = LayoutInflater.from(this)
            if (detailInfo.goods.size > 3) {
                for (i in 0..2) {
                    val hgView = parseHabitGood(inflater, detailInfo.goods[i])
                    hgView.setOnClickListener(mHabitGoodClickListener)
                    ll_goods!!.addView(hgView)
                }
            } else {
                detailInfo.goods.forEach {
                    val hgView = parseHabitGood(inflater, it)
                    hgView.setOnClickListener(mHabitGoodClickListener)
                    ll_goods?.addView(hgView)
                }
            }
            ll_recommend_goods?.visibility = View.VISIBLE
        }
    }

    private fun parseHabitGood(inflater: LayoutInflater, item: HealthHabitDetailInfo.HabitGood): View {
        val hgView = inflater.inflate(R.layout.item_habit_recommend_good, null)
        val iv_habit_good = hgView.findViewById<ImageView>(R.id.iv_habit_good)
        val tv_good_name = hgView.findViewById<TextView>(R.id.tv_good_name)
        ImageLoaderProxy.load(this, item.pic_url, iv_habit_good)
        tv_good_name?.setNoEmptyText(item.name)
        // The tag lets mHabitGoodClickListener find the good behind the tapped row.
        hgView?.tag = item
        return hgView
    }

    /**
     * One listener is shared by every sport row and reads the HabitSport that parseHabitSport
     * stored as the tag. A tag of any other type throws ClassCastException.
     */
    private val mHabitSportClickListener = View.OnClickListener { view: View? ->
        val tag = view?.tag
        val hs = tag as HealthHabitDetailInfo.HabitSport
        MobclickAgent.onEvent(this@HealthHabitDetailInfoActivity, "click_habit_detail_sport")
        SportDetailActivity.startActivity(activity, hs.sports_day_id, "")
    }

    private val mHabitGoodClickListener = View.OnClickListener { view: View? ->
        val tag = view!!.tag
        val hg = tag as HealthHabitDetailInfo.HabitGood
        MobclickAgent.onEvent(this@HealthHabitDetailInfoActivity, "click_habit_detail_goods")
        // Records the entry source in AppConfig before opening the goods detail screen.
        AppConfig.getInstance().put("goods_detail_source", "health_habit_goods_recommend")
        GoodsDetailActivity.comeOnBaby(activity, hg.good_id)
    }

    private fun initTimeAndBody(tvTime: TextView?, tvContent: TextView?, post: Post) {
        // Posts from the current year show "MM-dd HH:mm". Posts from an earlier year show the full
        // "yyyy-MM-dd HH:mm", for example when created_at falls in the previous year.
        if (DateHelper.getYear(Date()) == DateHelper.getYear(DateHelper.parseFromString(post.created_at, "yyyy-MM-dd'T'HH:mm:ss"))) {
            tvTime?.text = DateHelper.timezoneFormat(post.created_at, "MM-dd HH:mm")
        } else {
            tvTime?.text = DateHelper.timezoneFormat(post.created_at, "yyyy-MM-dd HH:mm")
        }
        TimeLineUtility.addLinksWithShowMore(tvContent, post)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新统计信息
     */
    fun onEventMainThread(event: RefreshHabitStatisticsInfo) {
        // Asks the helper to reload. New data comes back through the callback methods, not from
        // this call.
        helper?.refresh()
    }

    override fun clickAvatar() {
        helper?.toHealthHabitCheckInRankingActivity()
    }

    /**
     * Callback from the helper. Only the "baby" type changes the navigator color, to the baby
     * theme color at full alpha.
     */
    override fun getAccountType(type: String) {
        if (type == "baby") {
            setNavigatorBgColor(AppResourcesManager.getBabyThemeColor(1f))
        }
    }

    override fun getActivityTitle(title: String) {
        setTitle(title)
    }

    /**
     * Main render entry for fresh detail data. Baby accounts hide both recommendation sections
     * instead of filling them.
     */
    override fun getHealthHabitDetailInfo(detailInfo: HealthHabitDetailInfo) {
        helper?.run {
            initListener(detailInfo)
            showHabitStatisticsInfo(detailInfo)
            showHabitCheckInUser(detailInfo)
            if (accountType == "baby") {
                ll_recommend_sports?.visibility = View.GONE
                ll_recommend_goods?.visibility = View.GONE
            } else {
                showHabitSportInfo(detailInfo)
                showHabitGoodInfo(detailInfo)
            }
        } ?: return
    }

    /**
     * After a successful check-in, re-renders the counts and avatars, then posts
     * HealthHabitRecordChangeEvent so other EventBus subscribers can react.
     */
    override fun recordHealthHabitSuccess(detailInfo: HealthHabitDetailInfo) {
        showHabitStatisticsInfo(detailInfo)
        showHabitCheckInUser(detailInfo)
        EventBus.getDefault().post(HealthHabitRecordChangeEvent())
        MobclickAgent.onEvent(ctx, "click_habit_detail_finish")
    }

    override fun habitDynamicEmpty() {
        tv_last_record?.text = "暂无记录"
        tv_last_record?.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
        tv_record_time?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showLastHabitDynamic(jsonObject: JSONObject) {
        // A missing "count" key is shown as 0, for example "共 0 条记录  ".
        val count = if (jsonObject.has("count")) jsonObject.optInt("count") else 0
        tv_all_records?.text = "共 $count 条记录  "
        // The "post" field is parsed as a JSON string. A null result is shown exactly as
        // habitDynamicEmpty shows it.
        val post = FastJsonUtils.fromJson(jsonObject.optString("post"), Post::class.java)
        if (post == null) {
            tv_last_record?.text = "暂无记录"
            tv_last_record?.setTextColor(ContextCompat.getColor(this, R.color.light_gray))
            tv_record_time?.visibility = View.GONE
        } else {
            tv_last_record?.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            tv_record_time?.visibility = View.VISIBLE
            initTimeAndBody(tv_record_time, tv_last_record, post)
        }
    }

    /**
     * Same refresh as recordHealthHabitSuccess, but without the analytics event.
     */
    override fun deleteHealthHabitRecordSuccess(detailInfo: HealthHabitDetailInfo) {
        showHabitStatisticsInfo(detailInfo)
        showHabitCheckInUser(detailInfo)
        EventBus.getDefault().post(HealthHabitRecordChangeEvent())
    }
}
