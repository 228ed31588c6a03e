/*
 * A view that shows one day's diet and sport record. It inflates its layout, hands one shared
 * DietSportDataHelper to every child card, and loads data as a chain of requests: eatings first,
 * then activities, then nutrition proportion. The host must call initToolsBar before onCreate, and
 * then call onResume and onDestroy. Its context must be an AppCompatActivity because of the casts.
 * The onEventMainThread handlers react to EventBus events in one of two ways: they reload over the
 * network, or they patch the lists in place and recompute the calorie totals.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.cache.FileCache
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.progresshud.ProgressHUD
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.entity.AnalysisInfo
import com.veldatia.one.app.home.ui.helper.DietSportRecordShareHelper
import com.veldatia.one.app.tools.dietsport.helper.DietRecordSuccessHelper
import com.veldatia.one.app.tools.dietsport.helper.DietSportCalendarHelper
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.helper.callback.DietSportCalendarCallback
import com.veldatia.one.app.tools.dietsport.net.DietSportRepository
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.veldatia.one.app.tools.dietsport.ui.dialog.DietLossTipsDialog
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.IDietCalendarListener
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.ILightFastTipsViewListemer
import com.veldatia.one.datalayer.http.IResponse
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.event.CanCaloryEvent
import com.veldatia.one.event.CommonShareEvent
import com.veldatia.one.event.ConstEvent
import com.veldatia.one.event.DietAndSportChangedEvent
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.NutritionProportionChange
import com.veldatia.one.event.PhotoDietEvent
import com.veldatia.one.event.RefreshDietEvent
import com.veldatia.one.event.RefreshDietSportEvent
import com.veldatia.one.event.SportDetailEvent
import com.veldatia.one.event.SportEvent
import com.veldatia.one.event.TimeTypeDietEvent
import com.veldatia.tools_library.dietsport_record.entity.EatingsData
import com.veldatia.tools_library.dietsport_record.entity.UpdateProfileBody
import com.google.gson.Gson
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.Recode
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.model.other.FastingDayInfo
import com.veldatia.one.model.NutritionProportion
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.model.other.RecordPhoto
import com.belnofen.common_library.model.other.RecordSport
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.model.other.VideoSportRecord
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.repository.HealthyRepository

import de.greenrobot.event.EventBus

import java.util.Date

import org.json.JSONObject

class PersonalDietRecordView : FrameLayout {

    /**
     * The last parsed eatings response. parseEatingData and refreshSportEvent set it, and
     * refreshCalorie passes it to the header card. It stays null until the first successful load.
     */
    private var eatingsData: EatingsData? = null
    /**
     * Set only in refreshCalorie, and true only when totalDietCalory is above zero; share()
     * refuses to share while it is false.
     */
    private var canShare = false

    /**
     * One instance shared with the tools bar and the child views. Replacing it through
     * setDietSportDataHelper only reaches them if it happens before initToolsBar and onCreate hand
     * it out.
     */
    private var dietSportDataHelper: DietSportDataHelper = DietSportDataHelper()
    private var dietSportCalendarHelper: DietSportCalendarHelper? = null
    /**
     * True means getEating may start a new request. getEating clears it. It is set back to true on
     * a failed request or after a nutrition proportion has been parsed, so overlapping reloads are
     * turned away with a toast.
     */
    private var isLoading = false
    /**
     * Assigned in onCreate. refreshCalorie reads it, so a refresh that runs before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCache: FileCache

    private var dietLossTipsDialog: DietLossTipsDialog? = null
    private var dietToolsBar: DietToolsBar? = null

    /**
     * Every constructor inflates the same layout into this view and arms isLoading so the first
     * getEating can run.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_personal_diet_record, this)
        isLoading = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_personal_diet_record, this)
        isLoading = true

    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_personal_diet_record, this)
        isLoading = true

    }

    fun setDietSportDataHelper(dietSportDataHelper: DietSportDataHelper) {
        this.dietSportDataHelper = dietSportDataHelper
    }

    /**
     * The order matters. createHelpers must come first because later steps use the calendar
     * helper. mCache is assigned before loadData can lead to refreshCalorie. intBudgetCalorie runs
     * before loadData, so the budget is already set when the calories are computed.
     */
    fun onCreate(savedInstanceState: Bundle?) {

        createHelpers()

        dietSportCalendarHelper?.initHelper()
        mCache = FileCache.get(context)

        dietSportCalendarHelper?.getDietScheme()

        // The share view gets its share helper here; its data helper is passed later in initData.
        findViewById<DietShareView>(R.id.diet_share).setDietSportRecordShareHelper(DietSportRecordShareHelper(context))
        // initData reaches the tools bar only if initToolsBar has already created it; otherwise
        // the initDate call is skipped by the safe call.
        initData(savedInstanceState)
        intBudgetCalorie()
        loadData()
        initView()
        dietSportCalendarHelper?.checkCanRecord()
    }

    /**
     * Casts the context to Activity and AppCompatActivity, so a plain Context here throws
     * ClassCastException. The calendar helper is registered as a lifecycle observer of the
     * activity.
     */
    private fun createHelpers() {

        val activity = context as Activity

        val dietSportCalendarCallback = object : DietSportCalendarCallback {

            override fun canRecord(canRecord: Boolean) {
                // Hides the time-abnormal tips when recording is allowed and shows them when it is
                // not.
                if (canRecord) {
                    findViewById<TimeAbnormalTipsView>(R.id.time_abnormal_tips_view).visibility = View.GONE
                } else {
                    findViewById<TimeAbnormalTipsView>(R.id.time_abnormal_tips_view).visibility = View.VISIBLE
                }
            }

            override fun getDietScheme(dietScheme: String?) {
                findViewById<DietProgressView>(R.id.diet_progress_view).setDietScheme(dietScheme)
            }

            override fun showLightFastTipsView(isShow: Boolean) {
                // The light-fast tips and the time-abnormal tips are never shown together. Hiding
                // the light-fast tips re-runs checkCanRecord, so the time tips return only if the
                // fresh check forbids recording.
                if (isShow) {
                    findViewById<LightFastTipsView>(R.id.light_fast_tips_view).visibility = View.VISIBLE
                    findViewById<TimeAbnormalTipsView>(R.id.time_abnormal_tips_view).visibility = View.GONE
                } else {
                    findViewById<LightFastTipsView>(R.id.light_fast_tips_view).visibility = View.GONE
                    dietSportCalendarHelper?.checkCanRecord()
                }
            }

            override fun getFastingDayInfo(data: FastingDayInfo?) {
                findViewById<DietProgressView>(R.id.diet_progress_view).fastGuide(data)
            }

        }
        dietSportCalendarHelper = DietSportCalendarHelper(activity, dietSportCalendarCallback)
        dietSportCalendarHelper?.let {
            (context as AppCompatActivity).lifecycle.addObserver(it)
        }
    }

    /**
     * All three date callbacks (picked, previous, next) take the same path through
     * refreshDietAndSport.
     */
    fun initToolsBar(context: Context, actionBar: ActionBar?, fragmentManager: FragmentManager?) {
        dietToolsBar = DietToolsBar(object : IDietCalendarListener {
            override fun selectDate(date: Date?) {
                refreshDietAndSport(date)
            }

            override fun previousDate(date: Date?) {
                refreshDietAndSport(date)
            }

            override fun nextDate(date: Date?) {
                refreshDietAndSport(date)
            }
        }, dietSportDataHelper)
        dietToolsBar?.initToolsBar(context, actionBar, fragmentManager)
    }

    /**
     * Stores the chosen date as a "yyyy-MM-dd" string in record_on, which every later request uses
     * as its day key. It then updates the bar and reloads through the fasting-day check.
     */
    private fun refreshDietAndSport(date: Date?) {
        dietSportDataHelper.record_on = DateFormatUtils.date2string(date, "yyyy-MM-dd")
        dietToolsBar?.setDate()
        loadData()
        DietSportStatisticsInvoker.call(DietSportCommand.ClickSwitchDate)
    }

    private fun initData(savedInstanceState: Bundle?) {
        dietToolsBar?.initDate(savedInstanceState)
        findViewById<DietSportRecordListView>(R.id.record_list_view).setDietSportDataHelper(dietSportDataHelper)
        findViewById<DietProgressView>(R.id.diet_progress_view).setDietSportDataHelper(dietSportDataHelper)
        findViewById<LightFastTipsView>(R.id.light_fast_tips_view).setDietSportDataHelper(dietSportDataHelper)
        findViewById<DietBottomMenu>(R.id.bottom_menu).setDietSportDataHelper(dietSportDataHelper)
        findViewById<SportHintView>(R.id.sport_hint).setDietSportDataHelper(dietSportDataHelper)
        findViewById<DietShareView>(R.id.diet_share).setDietSportDataHelper(dietSportDataHelper)

    }

    /**
     * Copies target_calory as a Float into the budget. When there is no user, the helper keeps
     * whatever budget it already had.
     */
    private fun intBudgetCalorie() {
        val user = UserRepository.getUser()
        if (user != null) {
            dietSportDataHelper.budgetCalory = user.target_calory.toFloat()
        }
    }

    /**
     * initFastingDay calls back with a Boolean, and the callback ignores it: refreshView runs on
     * any response.
     */
    private fun loadData() {
        findViewById<DietProgressView>(R.id.diet_progress_view).showDietScheme()
        dietSportCalendarHelper?.initFastingDay(
                object : IResponse<Boolean> {
                    override fun onResponse(b: Boolean?) {
                        refreshView()
                    }
                },
                dietSportDataHelper
        )
    }

    /**
     * The loss-tips close icon and banner are looked up as nullable, so the layout may leave them
     * out. Closing the tips updates the profile, and tapping the banner logs the tap and opens the
     * dialog.
     */
    private fun initView() {

        findViewById<LightFastTipsView>(R.id.light_fast_tips_view).setLightFastTipsViewListener(
                object : ILightFastTipsViewListemer {
                    override fun closeFastTipsView() {
                        dietSportCalendarHelper?.checkCanRecord()
                    }
                }
        )

        findViewById<ImageView?>(R.id.iv_close_loss_tips)?.setOnAvoidMultipleClickListener {
            updateProfile()
        }
        findViewById<FrameLayout?>(R.id.fl_loss_tips)?.setOnAvoidMultipleClickListener {
            DietSportStatisticsInvoker.call(DietSportCommand.ViewDietRecordScience)
            showLossTips()
        }

    }

    /**
     * Hides the banner at once, before the server answers. On success, refreshTips re-reads the
     * profile, so the banner can reappear if eating_lose_weight is still set. The subscription is
     * tied to the activity's lifecycle.
     */
    private fun updateProfile() {
        findViewById<FrameLayout>(R.id.fl_loss_tips).visibility = View.GONE
        DietSportRepository.updateProfile(UpdateProfileBody(false))
                .subscribe(
                        {
                            DietSportStatisticsInvoker.call(DietSportCommand.CloseDietRecordScience)
                            closeLossTips()
                        },
                        HttpErrorConsumer()
                ).addToOwner(context as AppCompatActivity)
    }

    private fun showLossTips() {

        // The dialog is created once and reused; its button takes the same updateProfile path as
        // the close icon.
        if (dietLossTipsDialog == null) {
            dietLossTipsDialog = DietLossTipsDialog()
            dietLossTipsDialog?.setOnClickListener {
                updateProfile()
            }

        }

        dietLossTipsDialog?.show(context as Activity, (context as AppCompatActivity).supportFragmentManager, "dietLossTipsDialog")
    }

    private fun closeLossTips() {
        refreshTips()
    }

    /**
     * Clears the diet and sport data first, so the chain started by getEating rebuilds both lists
     * from scratch.
     */
    private fun refreshView() {
        clearList()
        getEating()
    }

    private fun clearList() {
        clearDietList()
        clearSportList()
    }

    /**
     * Resets the sport list and its calorie total to 0. refreshSportEvent calls this right before
     * getActivities refills the list.
     */
    fun clearSportList() {
        dietSportDataHelper.clearSportData()
        dietSportDataHelper.totalSportCalory = 0.0f
    }

    /**
     * The full reload chain runs: eatings are parsed, then getActivities fetches sport data,
     * rebuilds both cards, recomputes calories and finally asks for the nutrition proportion,
     * which re-arms isLoading. While a chain is running, a second call only shows a toast.
     */
    private fun getEating() {
        if (isLoading) {
            isLoading = false
            ProgressHUD.showLoading(context as AppCompatActivity)
            RecordApi.getEatings(dietSportDataHelper.record_on, context, object : OkHttpCallback() {

                override fun ok(dietJson: JSONObject) {
                    super.ok(dietJson)
                    parseEatingData(dietJson)
                    getActivities(dietJson)
                }

                override fun fail(message: String) {
                    super.fail(message)
                    // Re-arms the guard so a later reload can run after a failed eatings request.
                    isLoading = true
                }

                override fun onFinish() {
                    super.onFinish()
                    ProgressHUD.dismiss()
                }
            })
        } else {
            BHToastUtil.show("小主慢点，正在记录饮食...")
        }
    }

    /**
     * dietJson is used only to pass on to the nutrition request. If no date has been set, nothing
     * is fetched.
     */
    private fun getActivities(dietJson: JSONObject?) {
        if (TextUtils.isEmpty(dietSportDataHelper.record_on)) {
            return
        }

        ProgressHUD.showLoading(context as AppCompatActivity)
        RecordApi.getActivities(dietSportDataHelper.record_on, context, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // Regular sport records come from "data" and video sport records from
                // "boohee_sport_items" of the same response.
                val activityList = RecordSport.parseList(`object`, "data")
                val videoActivityList = FastJsonUtils.parseList(`object`.optString("boohee_sport_items"), VideoSportRecord::class.java)
                initSportData(activityList, videoActivityList)
                // Sport is rebuilt before diet, and refreshCalorie runs after both, so the totals
                // and the empty-record check see the final lists. The nutrition request starts
                // last.
                initSport()
                initDiet()
                refreshCalorie()
                getNutritionProportionInfo(dietJson)

            }

            override fun fail(message: String) {
                super.fail(message)
                isLoading = true
            }

            override fun onFinish() {
                super.onFinish()
                ProgressHUD.dismiss()
            }

        })
    }

    /**
     * Reloads only the eatings and leaves the sport data as it is. It does not consult isLoading.
     * The newbie guide is triggered before the request, so it scrolls to the top while loading.
     */
    private fun refreshDiet() {
        clearDietList()
        showNewbieGuide()
        ProgressHUD.showLoading(context as AppCompatActivity)
        RecordApi.getEatings(dietSportDataHelper.record_on, context, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                parseEatingData(`object`)
                getNutritionProportionInfo(`object`)
                // Rebuilds both cards and the calories from the freshly parsed diet plus the sport
                // data already held.
                initDietAndSport()

            }

            override fun onFinish() {
                super.onFinish()
                ProgressHUD.dismiss()
            }
        })

    }

    private fun initDietAndSport() {
        initSport()
        initDiet()
        refreshCalorie()

    }

    private fun initDiet() {
        findViewById<DietSportRecordListView>(R.id.record_list_view).initDiet()
        // 更新分享卡片
        findViewById<DietShareView>(R.id.diet_share).initShareCardView()
        // The remaining-calorie event goes out only when the displayed day is today, so browsing
        // older days does not overwrite it.
        if (DateFormatUtils.isToday(dietSportDataHelper.record_on)) {
            //发送剩余可摄入熱量
            EventBus.getDefault().post(CanCaloryEvent().setCalory(dietSportDataHelper.canCalory))
        }
    }

    private fun initSport() {
        // Step-count data is added to the helper before the sport card is built from it.
        dietSportDataHelper.initStepCountRecordToday(context)

        findViewById<DietSportRecordListView>(R.id.record_list_view).initSportCardView()

        //更新分享卡片
        findViewById<DietShareView>(R.id.diet_share).initShareSportCardView()
    }

    /**
     * Recomputes totals in the helper, then switches between the record list and the "no record"
     * text depending on whether the helper holds any record. It then updates the header, tips,
     * bottom menu and share header. Finally it caches today's distribution and broadcasts
     * DietAndSportChangedEvent.
     */
    private fun refreshCalorie() {
        dietSportDataHelper.refreshCalorie()
        val isEmptyRecord = dietSportDataHelper.isEmpty()
        if (isEmptyRecord) {
            findViewById<TextView>(R.id.tv_record_null).visibility = View.VISIBLE
            findViewById<DietSportRecordListView>(R.id.record_list_view).visibility = View.GONE
        } else {
            findViewById<DietSportRecordListView>(R.id.record_list_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_record_null).visibility = View.GONE
        }
        canShare = dietSportDataHelper.totalDietCalory > 0

        //更新头部卡片热量剩余
        findViewById<DietProgressView>(R.id.diet_progress_view).initHeaderCalorie(eatingsData)
        refreshTips()
        findViewById<DietBottomMenu>(R.id.bottom_menu).refreshCalorie()
        //更新分享卡片
        findViewById<DietShareView>(R.id.diet_share).initShareHeadView()

        dietSportDataHelper.saveTodayDistribution(mCache)
        EventBus.getDefault().post(DietAndSportChangedEvent())
    }

    /**
     * Three outcomes are possible. With no profile data, the banner is hidden and the sport hint
     * shows eatMuch. With eating_lose_weight true, the banner is shown and the sport hint is
     * hidden. Any other case behaves like no data.
     */
    private fun refreshTips() {
        DietSportRepository.getUserProfileDetail()
                .subscribe(
                        {
                            when {
                                it.data == null -> {
                                    findViewById<FrameLayout>(R.id.fl_loss_tips).visibility = View.GONE
                                    findViewById<SportHintView>(R.id.sport_hint).eatMuch()
                                }
                                it.data.eating_lose_weight -> {
                                    findViewById<FrameLayout>(R.id.fl_loss_tips).visibility = View.VISIBLE
                                    findViewById<SportHintView>(R.id.sport_hint).gone()
                                }
                                else -> {
                                    findViewById<FrameLayout>(R.id.fl_loss_tips).visibility = View.GONE
                                    findViewById<SportHintView>(R.id.sport_hint).eatMuch()
                                }
                            }
                        },
                        HttpErrorConsumer()
                ).addToOwner(context as AppCompatActivity)

    }

    /**
     * 营养 比例
     *
     * @param jsonObject
     */
    private fun getNutritionProportionInfo(jsonObject: JSONObject?) {
        // jsonObject is the eatings response, passed through to both cards next to the proportion.
        // A null response or a failed parse returns early, and then isLoading is not re-armed.
        RecordApi.getDiyNutritions(context, dietSportDataHelper.record_on, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject?) {
                if (`object` == null) {
                    return
                }
                val nutritionProportion = FastJsonUtils.fromJson(`object`, NutritionProportion::class.java) ?: return
                findViewById<DietProgressView>(R.id.diet_progress_view).initNutritionProportion(jsonObject, nutritionProportion)
                findViewById<DietShareView>(R.id.diet_share).initNutritionProportionShare(jsonObject, nutritionProportion)
                isLoading = true
            }

            override fun fail(message: String) {
                super.fail(message)
                isLoading = true
            }
        })
    }

    /**
     * The whole response becomes EatingsData through Gson. The food and photo lists are parsed
     * from "data" and "diet_photos" and fed to the helper, then the record days are read. A null
     * response changes nothing.
     */
    private fun parseEatingData(dietJson: JSONObject?) {
        if (dietJson != null) {

            eatingsData = Gson().fromJson(dietJson.toString(), EatingsData::class.java)
            val eatingList = FastJsonUtils.parseList(dietJson.optString("data"), RecordFood::class.java)
            val eatingPhotoList = FastJsonUtils.parseList(dietJson.optString("diet_photos"), RecordPhoto::class.java)
            dietSportDataHelper.initDietData(eatingList, eatingPhotoList)
            getRecordDays(dietJson)
        }
    }

    private fun getRecordDays(dietJson: JSONObject?) {
        dietSportDataHelper.getRecordDays(dietJson)
        // Refreshes the header's add-intake button after the record days change.
        findViewById<DietProgressView>(R.id.diet_progress_view).todayAddFood() //更新顶部添加摄入按钮
    }

    private fun clearDietList() {
        dietSportDataHelper.clearDietList()
    }

    /**
     * Shows the list as soon as either sport list has entries. refreshCalorie makes the final
     * empty-or-not decision afterwards using all data.
     */
    private fun initSportData(activityList: List<RecordSport>?, videoActivityList: List<VideoSportRecord>?) {
        dietSportDataHelper.initSportData(activityList, videoActivityList)
        if (!activityList.isNullOrEmpty()) {
            // 运动数据不为空，展示记录列表
            findViewById<DietSportRecordListView>(R.id.record_list_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_record_null).visibility = View.GONE
        }
        if (!videoActivityList.isNullOrEmpty()) {
            // 视频数据不为空，展示记录列表
            findViewById<DietSportRecordListView>(R.id.record_list_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_record_null).visibility = View.GONE
        }
    }

    /**
     * 显示新手引导
     */
    private fun showNewbieGuide() {
        // The flag is cleared before the guide is shown, so it appears only once per stored flag.
        // The scroll view is moved to the top so the guide's target is visible.
        if (needShowGuide()) {
            UserRepository.setValue("key_diet_sport_detail_guide", false)
            findViewById<ScrollView>(R.id.personal_diet_record_view).fullScroll(ScrollView.FOCUS_UP)
            findViewById<DietProgressView>(R.id.diet_progress_view).showNewbieGuide()
        }

    }

    /**
     * 卡路里账户的引导
     */
    private fun showRecodeGuide() {
        // The "already shown" key includes the user id, so each account sees the guide at most
        // once on this device. The server decides whether to show it now. When it is shown, the
        // view is reported back and the per-user flag is stored.
        if (hasShowRecodeGuide()) {
            return
        }
        val disposable = HealthyRepository.checkMessageRecode(Recode.SPORT_CALORIE_GUIDE)
                .subscribe(
                        {
                            if (it.isShow) {
                                val progressView = findViewById<DietProgressView>(R.id.diet_progress_view)
                                progressView.showAfterRecodeGuide()

                                reportMessageRecode()

                                UserRepository.setBooleanValue("key_diet_sport_after_recode_guide" + UserRepository.getUser().id, true)
                            }
                        },
                        HttpErrorConsumer()
                )
        (context as? LifecycleOwner)?.let { disposable.addToOwner(it) }
    }


    private fun reportMessageRecode() {

        // Tells the server the guide has been shown by sending its code under the "code" key; the
        // result is ignored.
        val disposable = HealthyRepository.reportMessageRecode(mutableMapOf<String, Any>().apply { put("code", Recode.SPORT_CALORIE_GUIDE) })
                .subscribe(
                        {

                        },
                        HttpErrorConsumer()
                )
        (context as? LifecycleOwner)?.let { disposable.addToOwner(it) }

    }

    private fun hasShowRecodeGuide(): Boolean {
        return UserRepository.getBooleanValue("key_diet_sport_after_recode_guide" + UserRepository.getUser().id, false)
    }

    /**
     * 判断当前叶面是否需要显示引导
     *
     * @return true 需要显示
     */
    private fun needShowGuide(): Boolean {
        // Shows the guide only if the user evaluation check passes and the stored guide flag is
        // still true.
        return AccountUtils.checkUserEvaluation()
                && UserRepository.getBooleanValue("key_diet_sport_detail_guide")
    }

    /**
     * 更新饮食列表
     */
    private fun updateDietView(eventEditDiet: DietEvent) {
        // Patches the list in place from the event. No request is made.
        findViewById<DietSportRecordListView>(R.id.record_list_view).updateDietView(eventEditDiet)
        findViewById<DietShareView>(R.id.diet_share).initShareCardView() // 更新分享view
    }

    fun checkRecordDay() {
        dietSportDataHelper.checkRecordDay()
    }


    /**
     * A change in nutrition proportion triggers the full reload through the fasting-day check.
     */
    fun onEventMainThread(event: NutritionProportionChange) {

        loadData()
    }

    fun onEventMainThread(refreshDietEvent: RefreshDietEvent) {
        refreshDiet()
    }

    /**
     * 运动和饮食
     * 同步刷新数据
     *
     * @param refreshDietSportEvent 类型
     */
    fun onEventMainThread(refreshDietSportEvent: RefreshDietSportEvent) {
        refreshView()
    }

    /**
     * The list is patched at once for quick feedback, then refreshDiet refetches the eatings so
     * the totals and cards match the server.
     */
    fun onEventMainThread(eventEditDiet: DietEvent) {
        updateDietView(eventEditDiet)
        refreshDiet()
    }

    /**
     * Handled locally without any request: the list and share card are patched, today's remaining
     * calories are posted, and the totals are recomputed.
     */
    fun onEventMainThread(eventPhotoEditDiet: PhotoDietEvent) {
        findViewById<DietSportRecordListView>(R.id.record_list_view).updatePhotoEditDietView(eventPhotoEditDiet)
        findViewById<DietShareView>(R.id.diet_share).initShareCardView()// 更新分享view
        if (DateFormatUtils.isToday(dietSportDataHelper.record_on)) {
            EventBus.getDefault().post(CanCaloryEvent().setCalory(dietSportDataHelper.canCalory))
        }
        refreshCalorie()
    }

    /**
     * 更新运动列表
     */
    private fun refreshSportEvent() {
        // Sets isAddSport on the helper. It refetches the eatings only to refresh eatingsData and
        // the record days; the diet list is not re-parsed. It then empties the sport data and lets
        // getActivities rebuild both cards and the calories.
        dietSportDataHelper.isAddSport = true
        ProgressHUD.showLoading(context as AppCompatActivity)
        RecordApi.getEatings(dietSportDataHelper.record_on, context, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject?) {
                super.ok(`object`)
                if (`object` != null) {
                    eatingsData = Gson().fromJson(`object`.toString(), EatingsData::class.java)
                }
                getRecordDays(`object`)
                clearSportList()
                getActivities(`object`)
            }

            override fun onFinish() {
                super.onFinish()
                ProgressHUD.dismiss()
            }
        })

    }

    /**
     * 修改餐段
     */
    fun onEventMainThread(event: TimeTypeDietEvent) {

        // A meal-period change is applied as two list updates. The first carries edit type 3, the
        // item's index and its previous time type. The second carries edit type 1, the food and
        // its new time_type. The totals are then recomputed locally.
        val beforeTimeType = event.beforeTimeType
        var eventEditDiet = DietEvent().setEditType(3).setIndex(event.index).setTimeType(beforeTimeType)
        updateDietView(eventEditDiet)

        eventEditDiet = DietEvent().setEditType(1).setTimeType(event.recordFood.time_type)
                .setRecordFood(event.recordFood)
        updateDietView(eventEditDiet)

        refreshCalorie()

    }

    /**
     * Both sport events lead to the same sport reload.
     */
    fun onEventMainThread(sportEvent: SportEvent) {
        refreshSportEvent()
    }

    fun onEventMainThread(sportEvent: SportDetailEvent) {
        refreshSportEvent()
    }

    /**
     * Only flag 1 triggers a reload; other flags and a null event are ignored.
     */
    fun onEventMainThread(constEvent: ConstEvent?) {
        if (constEvent?.flag == 1) {
            loadData()
        }
    }

    /**
     * The budget is re-read before reloading, so a changed target is used in the new totals.
     */
    fun onEventMainThread(event: UserIntEvent) {
        intBudgetCalorie()
        loadData()
    }

    fun onEventMainThread(event: CommonShareEvent?) {
        // Only shares tagged "CommonShareEvent", the tag share() passes, are sent to analytics.
        if (event != null && TextUtils.equals("CommonShareEvent", event.shareTag)) {
            SensorsUtils.sensorsShare(context, event.sharePlatform, 1)
        }
    }

    //倒计时隐藏 示例运动记录完整栏
    fun countdownHideSportGuide() {
        findViewById<DietSportRecordListView>(R.id.record_list_view).countdownHideSportGuide()
    }

    fun onEventMainThread(event: SmartNutritionAnalysis) {
        findViewById<DietBottomMenu>(R.id.bottom_menu).setSmartNutritionAnalysis(event)
    }


    /**
     * Sets the challenge-status check flag, asks for analysis info through the bus, and may show
     * the calorie-account guide each time the view resumes.
     */
    fun onResume() {
        DietRecordSuccessHelper.CHECK_CHALLENGE_STATUS = true
        EventBus.getDefault().post(AnalysisInfo())
        showRecodeGuide()
    }

    fun onDestroy() {
        findViewById<DietShareView>(R.id.diet_share).onDestroy()
        dietToolsBar?.onDestroy()
        // Clears the save-meal hint preference when the view is destroyed.
        OnePreference.setShowSaveMealHint(false)
    }

    fun share() {
        // Shares the content container only after a day with diet calories above zero; otherwise
        // it shows a toast.
        if (canShare) {
            findViewById<DietShareView>(R.id.diet_share).share(findViewById(R.id.fl_share_content), "CommonShareEvent")
        } else {
            BHToastUtil.show("请先记录饮食")
        }
    }

    fun enableOnlyVipEatingSuggestion(enable_only_vip_eating_suggestion: Boolean) {
        findViewById<DietBottomMenu>(R.id.bottom_menu).enableOnlyVipEatingSuggestion(enable_only_vip_eating_suggestion)
    }

    /**
     * Public entry into the same reload path as a date change, without changing the date.
     */
    fun refreshData() {
        loadData()
    }

}
