/*
 * Hosts the app's main screen: a bottom tab bar whose selections are routed to page switching,
 * badge handling and message refreshes, plus a large set of EventBus handlers that react to
 * app-wide events. Startup work in onCreate runs only for a logged-in user, while the tab UI
 * itself is built later, when MainHelper calls back haveLogin; logout clears user data and moves
 * to phone login. mMainBottomTab, mPageChange and netErrorUIHelper stay null until that callback,
 * so every use of them is null-checked. Extras on the launching or new intent (push, widget and
 * notification schemes) are turned into navigation through BooheeScheme.
 */
package com.veldatia.one.app.home.ui.activity.main

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.veldatia.core.app.AppBuild
import com.veldatia.core.app.AppManager
import com.veldatia.core.eventbus.OpenScaleEvent
import com.veldatia.core.http.CheckServerEvent
import com.veldatia.core.http.ErrorTipsData
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.model.SchemeEvent
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.file.FileUtils
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.basic_tools.PgyerViewModel
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.companionCircle.event.CreateFriendsCycleEvent
import com.veldatia.one.app.home.entity.AnalysisInfo
import com.veldatia.one.app.home.entity.FastingDay
import com.veldatia.one.app.home.entity.HomeDietSchemeRequestEvent
import com.veldatia.one.app.home.helper.showErrorTipsDialog
import com.veldatia.one.app.home.helper.MainRequestHelper
import com.veldatia.one.app.home.ui.dialog.VipFlowerDialog
import com.veldatia.one.app.home.ui.helper.checkRestAlarmService
import com.veldatia.one.app.home.ui.helper.toStatusPostTextActivity
import com.veldatia.one.app.sdk.annotations.SDKAnnotation
import com.veldatia.one.app.tools.dietsport.helper.DietRecordSuccessHelper
import com.veldatia.one.app.tools.hard.watch.event.UnbindWatchEvent
import com.veldatia.one.app.tools.watch.helper.WatchHelper
import com.veldatia.one.datalayer.http.api.PassportApi
import com.veldatia.one.event.KnowledgeCourseCardUseEvent
import com.veldatia.one.event.LogoutEvent
import com.veldatia.one.event.MainActivityEvent
import com.veldatia.one.event.MessageEvent
import com.veldatia.one.event.SportCompleteEvent
import com.veldatia.one.push.PushUtils
import com.veldatia.one.ui.helper.MainHelper
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.utils.NetErrorUIHelper
import com.veldatia.one.utils.SleepMusicUtils
import com.veldatia.one.utils.scale.PPScaleHelper
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.tools_library.sleep_record.entity.AlarmRestServiceEvent
import com.igexin.sdk.PushManager
import com.belnofen.common_library.account.app_view_binding_phone_number
import com.belnofen.common_library.account.clickPermissionValidationV2
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.event.BhEventHelper
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.CustomerEvent
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.HomeScenesRefreshEvent
import com.belnofen.common_library.event.PregnancyEndEvaluationFinishEvent
import com.belnofen.common_library.event.RefreshImmediatelyEvent
import com.belnofen.common_library.model.BabyOperatingEvent
import com.belnofen.common_library.model.MaskStateRefreshEvent
import com.veldatia.one.model.User
import com.belnofen.common_library.model.baby.event.BabyNotExistEvent
import com.belnofen.common_library.model.family.ParentOperateEvent
import com.belnofen.common_library.net.HttpsCheck
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.ABTestRepository
import com.belnofen.common_library.utils.AccountManager
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.HttpUtils
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.utils.babyHelper.FacadeBabyOperateHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.widgets.floatAction.FloatActionController
import com.umeng.analytics.MobclickAgent

import de.greenrobot.event.EventBus

@SDKAnnotation(name = "MainActivity")
class MainActivity : BaseActivity(), MainHelper.MainListener, IBottomTabListener {

    /**
     * Index of the selected bottom tab; written only inside this class, by initTab and
     * refreshMessage.
     */
    var currentPosition = 0
        private set

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first back
     * press never exits.
     */
    private var mExitTime: Long = 0
    private var mMainBottomTab: MainBottomTab? = null
    private var mPageChange: PageChange? = null
    /**
     * MainHelper gets this activity both as host and as its MainListener, so its callbacks
     * (haveLogin, logout, unreadMsg, shopRedPointImage, checkVipFlowerPop) land back in this
     * class.
     */
    private val mMainHelper: MainHelper = MainHelper(this, this)
    private val mMainRequestHelper: MainRequestHelper = MainRequestHelper(this)
    private val watchHelper: WatchHelper = WatchHelper(this)
    private var netErrorUIHelper: NetErrorUIHelper? = null
    private val dietRecordSuccessHelper = DietRecordSuccessHelper(this)


    /**
     * 未读消息
     */
    val messageCount: Int
        get() = mMainHelper.getMessageCount()

    /**
     * Subscribes to EventBus before the login check, so the onEventMainThread handlers stay active
     * even when the login-only setup below is skipped; onDestroy unregisters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(View.inflate(this, R.layout.activity_main, null))
        EventBus.getDefault().register(this)
        if (!AccountUtils.isLogin()) {
            return
        }
        handleWidget()
        handlePush()
        HttpsCheck.checkServer(true)
        BHTimingUtils.start()
        BhEventHelper.register()
        checkRestAlarmService(this@MainActivity)
        ABTestRepository.init { aBTest -> }
        // A pending launch-screen link stored on the application is handled once and then cleared,
        // so a later onCreate does not open it again.
        if (!TextUtils.isEmpty(MyApplication.imglink)) {
            BooheeScheme.launchScreenHandleUrl(this, MyApplication.imglink)
            MyApplication.imglink = null
        }
        // The PgyerViewModel polling runs only in debug builds.
        if (AppBuild.getDebug()) {
            ViewModelProviders.of(this).get(PgyerViewModel::class.java).interval()
        }
        HttpsCheck.httpsCheck()
    }

    /**
     * A tab index sent in the "onnewintent" extra is applied first; when the extra is missing, -1
     * is what gets passed to onTabSelected.
     */
    override fun onNewIntent(intent: Intent) {
        mMainHelper.onNewIntent(intent)
        val index = intent.getIntExtra("onnewintent", -1)
        if (mMainBottomTab != null) {
            mMainBottomTab!!.onTabSelected(index)
        }
        // The new intent replaces the stored one before handleWidget, which reads its extras from
        // intent.
        setIntent(intent)
        if (!AccountUtils.isLogin()) {
            return
        }
        handleWidget()
    }

    /**
     * Runs on every return to the screen: refreshes profile, devices, analysis info and challenge
     * status, and re-checks the network banner, which is null until initViews has run.
     */
    override fun onResume() {
        super.onResume()
        AccountUtils.getUserProfile(this, null)
        PassportApi.reloadDevices(AppBuild.getApplication())
        mMainRequestHelper.getAnalysisInfoRequest()
        dietRecordSuccessHelper.getChallengeStatus()

        if (netErrorUIHelper != null) {
            netErrorUIHelper!!.showOrHideNetTipUI(HttpUtils.isNetworkAvailable(this))
        }

        PPScaleHelper.getWiFiBind(this)
    }

    /**
     * Tab and page controllers are torn down before super.onDestroy; EventBus and BhEventHelper
     * are released after it.
     */
    override fun onDestroy() {
        SleepMusicUtils.stopService(this)
        if (mMainBottomTab != null)
            mMainBottomTab!!.onDestroy()
        if (mPageChange != null)
            mPageChange!!.onDestroy()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        BhEventHelper.unRegister()
    }


    /**
     * 处理推送
     */
    private fun handlePush() {
        // Nothing is handled without a "url" extra; a missing title falls back to a fixed default
        // text.
        val url = intent.getStringExtra("url")
        if (TextUtils.isEmpty(url)) {
            return
        }
        var title = intent.getStringExtra("title")
        if (TextUtils.isEmpty(title)) {
            title = "示例应用"
        }
        var taskId: String? = null
        var GtAction: String? = null
        var key: String? = null
        var BtaskId: String? = null
        // Reading the push extras and building the key may throw; the exception is only printed,
        // and whatever values were already read still reach PushUtils.
        try {
            BtaskId = intent.getStringExtra("btaskid")
            taskId = intent.getStringExtra("gttask")
            Helper.showLog("测试个推gttask:$taskId")
            GtAction = intent.getStringExtra("gtaction")
            // The key is the MD5 of the push task id joined with the push client id of this
            // device.
            key = FileUtils.md5(taskId + PushManager.getInstance().getClientid(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Null values become empty strings, except BtaskId, which is passed as it is.
        PushUtils.handleMessage(this, url ?: "", title ?: "", taskId ?: "", key ?: "", GtAction ?: "", BtaskId)
    }

    /**
     * 从widget打开
     */
    private fun handleWidget() {
        //from widget start APP, handle url.
        val scheme = intent.getStringExtra(WIDGET_SCHEME)
        // A widget type is only reported to analytics; the widget scheme and the notification
        // scheme are each handled when present, so one intent can trigger both.
        val widgetType = intent.getStringExtra(WIDGET_TYPE)
        if (!TextUtils.isEmpty(widgetType)) {
            SensorsUtils.app_start_by_widget(widgetType)
        }
        if (!TextUtils.isEmpty(scheme)) {
            BooheeScheme.handleUrl(this, scheme)
        }

        //来自于通知栏消息的跳转
        val notification_scheme = intent.getStringExtra(NOTIFICATION_SCHEME)
        if (!TextUtils.isEmpty(notification_scheme)) {
            BooheeScheme.handleUrl(this, notification_scheme)
        }
    }

    /**
     * These helpers are returned to BaseActivity as lifecycle observers of this activity.
     */
    override fun createHelpers(): Array<LifecycleObserver>? {
        return arrayOf(mMainRequestHelper, watchHelper, mMainHelper,
                dietRecordSuccessHelper
        )
    }

    /**
     * Clears all stored user data, opens phone login and finishes this screen.
     */
    override fun logout() {
        UserRepository.clearAll()
        startActivity(Intent(this, PhoneLoginActivity::class.java))
        finish()
    }


    /**
     * Login-confirmed path: PageChange and the tab UI are built here, not in onCreate.
     */
    override fun haveLogin() {

        mPageChange = PageChange(findViewById(R.id.view_tabs), this)

        initViews()
    }

    private fun initViews() {
        initTab()
        netErrorUIHelper = NetErrorUIHelper.create(supportFragmentManager)
        netErrorUIHelper?.setUp(findViewById(R.id.view_tabs))
        // The post button checks phone binding and registration, and opens the status post screen
        // only when the permission check passes.
        findViewById<ImageView>(R.id.iv_post).setOnAvoidMultipleClickListener {
            app_view_binding_phone_number("community_moments")
            statisticsRegistrationPage("community_moments")
            if (clickPermissionValidationV2()) {
                toStatusPostTextActivity(this)
            }
        }
    }

    /**
     * The listener is registered before init, so the tab selected from firstIntoIndex is reported
     * back through the IBottomTabListener callbacks.
     */
    private fun initTab() {
        mMainBottomTab = MainBottomTab(findViewById(R.id.view_tabs), this)
        mMainBottomTab?.registerBottomTabListener(this)

        currentPosition = mMainHelper.firstIntoIndex()
        mMainBottomTab?.init(currentPosition)
    }

    /**
     * Stores the chosen tab, rebuilds the options menu and refreshes all unread counts.
     */
    private fun refreshMessage(currentPosition: Int) {
        this.currentPosition = currentPosition
        supportInvalidateOptionsMenu()
        mMainHelper.refreshAllMsg()
    }

    /**
     * Back first closes an open pop menu; otherwise two presses less than 2000 ms apart exit. For
     * example, presses at 10000 and 11500 ms differ by 1500, so the second stops the floating
     * action service and finishes; a press at 12500 would instead only show the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMainBottomTab != null) {
                if (mMainBottomTab!!.hidePopMenu()) {
                    return true
                }
            }
            if (System.currentTimeMillis() - mExitTime < 2000) {
                FloatActionController.getInstance().stopMonkServer(this)
                finish()
            } else {
                BHToastUtil.show(R.string.exit_tips)
                mExitTime = System.currentTimeMillis()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The unread count is posted as a MessageEvent 200 ms later on the tab view; without that view
     * no event is sent.
     */
    override fun unreadMsg(msg: Int) {
        val delayDuration: Long = 200
        val view = findViewById<TabLayout>(R.id.view_tabs)
        if (view != null)
            view.postDelayed({
                EventBus.getDefault()
                        .post(MessageEvent().setCount(msg))
            }, delayDuration)
    }

    /**
     * Of the tab callbacks, only the discover tab shows the post button; all the others hide it.
     */
    override fun onTabSelectedHome(position: Int, isReselect: Boolean) {
        val ivPost = findViewById<ImageView>(R.id.iv_post)
        ivPost.visibility = View.GONE
        refreshMessage(position)
        mPageChange?.onTabSelectedHome(position, isReselect)
        MobclickAgent.onEvent(this, "bingo_homePage")
    }

    override fun onTabSelectedDiscover(position: Int) {
        val ivPost = findViewById<ImageView>(R.id.iv_post)
        ivPost.visibility = View.VISIBLE
        refreshMessage(position)
        mPageChange?.onTabSelectedDiscover(position)
    }

    /**
     * When the shop badge is visible, opening the shop hides it and saves the timestamp kept in
     * ll_activity's tag by shopRedPointImage, so OnePreference records which shop update was seen.
     */
    override fun onTabSelectedShop(position: Int) {
        val ivPost = findViewById<ImageView>(R.id.iv_post)
        ivPost.visibility = View.GONE

        val ivShop = findViewById<ImageView>(R.id.iv_shop)
        if (ivShop.visibility == View.VISIBLE) {
            val shopLayout = findViewById<LinearLayout>(R.id.ll_activity)
            shopLayout.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_shop).visibility = View.GONE
            OnePreference.getInstance(this).setShopUpdateAt(shopLayout.tag as String?)
        }
        refreshMessage(position)
        mPageChange?.onTabSelectedShop(position)
        getUserInfo()
    }

    override fun onTabSelectedMine(position: Int) {
        val ivPost = findViewById<ImageView>(R.id.iv_post)
        ivPost.visibility = View.GONE
        refreshMessage(position)
        mPageChange?.onTabSelectedMine(position)
    }

    /**
     * The add menu keeps the current tab and only refreshes messages.
     */
    override fun onTabSelectedAddMenu() {
        refreshMessage(currentPosition)
        SensorsUtils.toHomeAddButton(this)
    }

    /**
     * Selecting an already selected discover or shop tab reloads that page.
     */
    override fun onTabReselectedDiscover() {
        mPageChange?.performRefresh()
    }

    override fun onTabReselectedShop() {
        mPageChange?.performRefreshShop()
    }

    /**
     * The profile is fetched only while the stored mask state is -1; the user's hide_area then
     * becomes the stored mask state.
     */
    private fun getUserInfo() {
        if (UserRepository.getMaskState() == -1) {
            AccountUtils.getUserProfile(this, object : AccountUtils.OnGetUserProfile {
                override fun onGetUserProfile(user: User?) {
                    if (user != null)
                        UserRepository.saveMaskState(user.hide_area)
                }

                override fun onGetUserProfileFinish() {

                }
            })
        }
    }

    /**
     * Tapping the dialog opens the rainbow dietitian URL.
     */
    override fun checkVipFlowerPop() {
        VipFlowerDialog().setOnClickListener {
            BooheeScheme.handleUrl(this, DietitianUrlUtils.getRainBowUrl)
        }.show(this, supportFragmentManager, "VipFlowerDialog")
    }


    /**
     * Shows the shop badge and tags ll_activity with the update timestamp for onTabSelectedShop. A
     * width of 0 gives a 40x40 dp image; otherwise width and height are used as dp, e.g. 30 by 20
     * gives a 30x20 dp image.
     */
    override fun shopRedPointImage(shop_updated_at: String, imageUrl: String, width: Float, height: Float) {
        if (findViewById<LinearLayout>(R.id.ll_activity) != null) {
            findViewById<LinearLayout>(R.id.ll_activity).visibility = View.VISIBLE
        }
        findViewById<LinearLayout>(R.id.ll_activity).setTag(shop_updated_at)
        val imageView = findViewById<ImageView>(R.id.iv_shop) ?: return
        imageView.visibility = View.VISIBLE
        val lp = imageView.layoutParams
        if (width.toDouble() == 0.0) {
            lp.width = ViewUtils.dip2px(40f)
            lp.height = ViewUtils.dip2px(40f)
        } else {
            lp.width = ViewUtils.dip2px(width)
            lp.height = ViewUtils.dip2px(height)
        }
        imageView.layoutParams = lp
        ImageLoaderProxy.load(imageUrl, imageView)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: LogoutEvent) {
        finish()
    }

    /**
     * Resets the bottom tabs to index 0.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: MainActivityEvent) {
        mMainBottomTab?.init(0)
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: CreateFriendsCycleEvent) {
    }

    /**
     * The property is copied to a local so the null check and the call use the same instance.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: KnowledgeCourseCardUseEvent) {
        val mPageChange = mPageChange
        if (mPageChange != null) {
            mPageChange.selectCourseTab()
        }
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: SportCompleteEvent) {
        val mPageChange = mPageChange
        if (mPageChange != null) {
            mPageChange.selectFriendTab()
        }
    }

    /**
     * Ignored while the activity is finishing; otherwise the analysis info is requested again.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: AnalysisInfo) {
        if (isFinishing) {
            return
        }
        mMainRequestHelper.getAnalysisInfoRequest()
    }


    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: FastingDay) {
        mMainRequestHelper.getFastingDay()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: HealthProfileEvent) {
        mMainRequestHelper.getHealthProfile()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: RefreshImmediatelyEvent) {
    }

    /**
     * The event's isRefresh flag is passed through to the diet scheme request.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: HomeDietSchemeRequestEvent) {
        mMainRequestHelper.getHomeDietSchemeRequest(event.isRefresh)
    }

    /**
     * Tells the watch connection to log out the device whose identity came with the event.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: UnbindWatchEvent) {
        //解绑成功后 通知watch解除绑定
        watchHelper.sendMessage("watch_exit_login", event.device_identity)
    }

    /**
     * Unlike the call in onCreate, the server check here passes false.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: CheckServerEvent) {
        HttpsCheck.checkServer(false)
    }

    /**
     * 宝宝添加编辑或删除后要强制刷新数据
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: BabyOperatingEvent?) {
        // A non-empty growth report URL closes activities through AppManager and opens the report
        // in the common browser; the baby operation is applied either way, and a change flag
        // resets the tabs to index 0.
        if (!TextUtils.isEmpty(event?.growthReportRrl)) {
            AppManager.getAppManager().finishAllActivity(MainActivity::class.java)
            toCommonBrowserActivity("健康报告", event?.growthReportRrl);
        }
        FacadeBabyOperateHelper.operateBaby(event)
        if (event?.change == true) {
            mMainBottomTab?.init(0)
        }
    }

    /**
     * 家庭成员操作
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: ParentOperateEvent?) {
        // Adding a family member resets the tabs to index 0 before FamilyRoleHelper handles the
        // operation.
        if (event?.operateType == "add") {
            mMainBottomTab?.init(0)
        }
        FamilyRoleHelper.operateParent(event)
    }

    /**
     * 当前宝宝已不存在，刷新数据
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: BabyNotExistEvent?) {
        FacadeBabyOperateHelper.babyNotExist()
    }

    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: MaskStateRefreshEvent?) {
        mMainRequestHelper.getPeriodSummaries()
    }

    /**
     * The URL is opened with the context that came with the event, not with this activity.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: SchemeEvent?) {
        if (event != null) {
            BooheeScheme.handleUrl(event.context, event.url, event.title)
        }
    }

    /**
     * Marks the weighing user as "baby", then starts a scale scan from the MainActivity instance
     * found through AppManager.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: OpenScaleEvent?) {
        AccountManager.setWeightUser("baby")
        ScaleBindingHelper.startScan(AppManager.getAppManager().findActivity(MainActivity::class.java), 105)
    }

    /**
     * Only an enabled event starts the sleep music service; a null or disabled event stops it.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: AlarmRestServiceEvent?) {
        if (event != null && event.isEnable) {
            SleepMusicUtils.startService(this)
        } else {
            SleepMusicUtils.stopService(this)
        }
    }


    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: ErrorTipsData) {
        showErrorTipsDialog(event.message, event.scheme)
    }

    /**
     * After the pregnancy evaluation the profile is reloaded, and each profile result posts
     * HomeScenesRefreshEvent, even when the user is null.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: PregnancyEndEvaluationFinishEvent?) {
        AccountUtils.getUserProfile(this, object : AccountUtils.OnGetUserProfile {
            override fun onGetUserProfile(user: User?) {
                EventBus.getDefault().post(HomeScenesRefreshEvent())
            }

            override fun onGetUserProfileFinish() {

            }
        })
    }

    /**
     * The URL is opened on the activity AppManager reports as current, which may not be this one.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: CustomerEvent) {
        BooheeScheme.handleUrl(AppManager.getAppManager().currentActivity(), event.url)
    }

    /**
     * Keys of the intent extras read by handleWidget.
     */
    companion object {
        const val WIDGET_SCHEME = "widget_scheme"
        const val WIDGET_TYPE = "widget_type"
        const val NOTIFICATION_SCHEME = "notification_scheme"
    }
}
