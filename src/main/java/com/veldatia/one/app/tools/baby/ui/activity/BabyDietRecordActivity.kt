/*
 * Shows a baby's daily food record, a nutrition progress card and a shareable summary, and lets
 * the user add meals, switch days and share a screenshot. One BabyDietRecordDataHelper instance is
 * handed to the toolbar, record list, progress card and share content, so they all read the same
 * state. Loading starts in checkBaby, which on success calls getEating; that request fills the
 * helper through parseEatingData, and only then are the views refreshed. Later EventBus events
 * either fetch again or update the views from the helper without a request.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DetachableClickListener
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFileV2
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.toNutrientSheetActivity
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.app.tools.baby.ui.dialog.AddBabyMealDialogFragment
import com.veldatia.one.app.tools.baby.ui.dialog.BabyAgeTipsDialog
import com.veldatia.one.app.tools.baby.ui.widget.BabyDietToolsBar
import com.veldatia.one.app.tools.baby.ui.widget.callback.IBabyCardListener
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.IDietCalendarListener
import com.veldatia.one.datalayer.http.api.RecordApi
import com.veldatia.one.event.ConstEvent
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.RefreshDietEvent
import com.veldatia.one.event.RefreshDietSportEvent
import com.veldatia.one.event.TimeTypeDietEvent
import com.veldatia.one.router.CommonRouter
import com.belnofen.baby_library.util.loadBabyAvatar
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.DeleteFoodEvent
import com.belnofen.common_library.model.baby.getBabyName
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.net.OkHttpCallback
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import java.util.Date
import kotlinx.android.synthetic.main.activity_baby_diet.*
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 宝宝食物记录
 */
@Route(path = "/app/baby/diet_record")
class BabyDietRecordActivity : BaseActivity() {

    /**
     * Shared state for every widget on the page; getEating also reads the record date from it.
     */
    private var dataHelper = BabyDietRecordDataHelper()

    private var dietToolsBar: BabyDietToolsBar? = null

    /**
     * The layout must be set before initToolsBar, initData and initView touch the synthetic view
     * fields. checkBaby runs last so every view already holds the helper when data arrives. The
     * EventBus registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baby_diet)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        EventBus.getDefault().register(this)
        hideElevation()
        initToolsBar(savedInstanceState)
        initData()
        initClickListener()
        initView()
        checkBaby()
    }

    private fun initView() {
        share_content?.setBabyDietRecordDataHelper(dataHelper)
        // When the progress card changes its card, the share content switches to the same index so
        // the shared image matches the screen.
        diet_progress?.setBabyDietRecordDataHelper(dataHelper, object : IBabyCardListener {
            override fun changeCard(index: Int) {
                share_content.changeCard(index)
            }
        })
    }

    /**
     * getBabyInfo takes three callbacks: the first ends in the no-baby dialog, the second in the
     * age dialog, the third receives the baby. Each one dismisses the loading shown here. A null
     * baby leaves the page empty, and diet data is loaded only after getBabyCertificate calls
     * back.
     */
    private fun checkBaby() {
        showLoading()
        dataHelper.getBabyInfo({
            dismissLoading()
            showTips()
        }, {
            dismissLoading()
            showAgeTips()
        }, {
            dismissLoading()
            if (it != null) {
                setBabyInfo(it.avatar_url, it.sex, it.name.getBabyName())
                dataHelper.point()
                dataHelper.getBabyCertificate(it.id, this) {
                    getEating()
                }
            }
        })
    }

    private fun showTips() {
        // The dialog has one button and cannot be cancelled, so closing it always finishes the
        // activity.
        val listener = DetachableClickListener.wrap { dialog, which ->
            finish()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val dialog = AlertDialog.Builder(activity)
                .setMessage("当前没有宝宝信息，请在首页家庭档案入口创建。")
                .setPositiveButton("知道了", listener)
                .setCancelable(false)
                .create()
        dialog.show()
        // The listener is wrapped and cleared when the dialog detaches, so it is released together
        // with the dialog.
        listener.clearOnDetach(dialog)
    }

    /**
     * Same flow as showTips, but the message says diet records are for babies aged 24 months or
     * more.
     */
    private fun showAgeTips() {
        val listener = DetachableClickListener.wrap { dialog, which ->
            finish()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        val dialog = AlertDialog.Builder(activity)
                .setMessage("24个月及以上的宝宝才可以使用饮食记录哦")
                .setPositiveButton("知道了", listener)
                .setCancelable(false)
                .create()
        dialog.show()
        listener.clearOnDetach(dialog)
    }

    private fun initToolsBar(savedInstanceState: Bundle?) {
        // Each calendar callback ignores its date argument and calls getEating, which requests
        // dataHelper.recordOn.
        dietToolsBar = BabyDietToolsBar(object : IDietCalendarListener {
            override fun selectDate(date: Date?) {
                getEating()
            }

            override fun previousDate(nextDate: Date?) {
                getEating()
            }

            override fun nextDate(nextDate: Date?) {
                getEating()
            }

        }, dataHelper)
        dietToolsBar?.initToolsBar(this, supportActionBar, supportFragmentManager, savedInstanceState)
    }

    private fun initData() {
        list_record.setDataHelper(dataHelper)
    }

    private fun initClickListener() {
        // Breakfast, lunch and dinner open the food list with meal type 1, 2 and 3 and the current
        // record date. Snacks open a dialog instead.
        ll_nav_breakfast.setOnAvoidMultipleClickListener {
            AddBabyFoodListActivity.start(this, 1, dataHelper.recordOn)
        }
        ll_nav_lunch.setOnAvoidMultipleClickListener {
            AddBabyFoodListActivity.start(this, 2, dataHelper.recordOn)
        }
        ll_nav_dinner.setOnAvoidMultipleClickListener {
            AddBabyFoodListActivity.start(this, 3, dataHelper.recordOn)
        }
        ll_nav_snacks.setOnAvoidMultipleClickListener {
            AddBabyMealDialogFragment.newInstance(dataHelper.recordOn).show(fragmentManager, "AddMealDialogFragment")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_baby_diet_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = when (item.itemId) {
            // Sharing is refused with a toast while the helper holds no food, so an empty record
            // is never captured.
            R.id.action_share -> {
                if (dataHelper.isEmpty()) {
                    BHToastUtil.show("请记录饮食")
                } else {
                    share()
                }
                true
            }
            R.id.action_menu -> {
                // The age is turned into a label with the 岁 suffix, e.g. "3" gives "3岁". With no
                // age the tap is still consumed but nothing opens.
                val age = dataHelper.currentAge
                if (age != null) {
                    toNutrientSheetActivity(dataHelper.babyId, "$age" + "岁")
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        // Runs for every item, including those passed to super, before the result is returned.
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun share() {
        // Goes on only if the write-storage check passes; the long string is the reason shown for
        // the permission.
        if (PermissionUtils.checkWriteExternalStorage(this,
                        "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
            coroutineSupport?.launch {
                try {
                    try {
                        // The share view is saved to a file as a screenshot. A null view or null
                        // file gives the failure toast, and exceptions reach handleError in the
                        // outer catch.
                        val f = share_content?.getShareView()?.screenShotViewSaveToFileV2()
                        if (f != null) {
                            CommonRouter.toCommonShareActivity(f.absolutePath, "CommonShareEvent", "diet_activity_record")
                        } else {
                            BHToastUtil.show("分享失败")
                        }
                    } catch (e: Exception) {
                        throw e
                    }
                } catch (e: Exception) {
                    handleError(e)
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Updates both the share card and the visible header, so the shared image carries the same
     * avatar and name.
     */
    fun setBabyInfo(avatar_url: String?, sex: String?, nickName: String?) {
        share_content?.setBabyInfo(avatar_url, sex, nickName)
        img_head.loadBabyAvatar(sex, avatar_url)
        tv_baby_name.setNoEmptyText(nickName)
    }

    /**
     * showLoading here pairs with dismissLoading in onFinish.
     */
    fun getEating() {
        showLoading()
        RecordApi.getBabyEatings(dataHelper.recordOn, this, object : OkHttpCallback() {
            override fun ok(`object`: JSONObject) {
                super.ok(`object`)
                // The age tip is shown at most once per age value: status is checked, recorded,
                // then the dialog is shown. For "3", 3 >= 2 shows it if not yet recorded, "1"
                // skips it, and a value that does not parse is ignored silently. The eating data
                // is parsed in every case.
                if (dataHelper.currentAge != null) {
                    try {
                        val age = Integer.parseInt(dataHelper.currentAge)
                        if (age >= 2 && !UserRepository.getBabyAgeTipsStatus(dataHelper.currentAge)) {
                            UserRepository.showBabyAgeTips(dataHelper.currentAge)
                            val dialog = BabyAgeTipsDialog()
                            dialog.show(activity as Activity, (activity as FragmentActivity).supportFragmentManager, "BabyAgeTipsDialog")
                        }
                    } catch (e: Exception) {
                    }
                }
                parseEatingData(`object`)
            }

            override fun onFinish() {
                super.onFinish()
                dismissLoading()
            }
        })
    }

    /**
     * The "data" field becomes a RecordFood list. The helper is filled first because the list,
     * progress card and share content were given this helper and read from it when refreshed. A
     * null object changes nothing.
     */
    private fun parseEatingData(`object`: JSONObject?) {
        if (`object` != null) {
            val list = FastJsonUtils.parseList(`object`.optString("data"),
                    RecordFood::class.java)
            dataHelper.initDietData(list)
            list_record.initDiet()
            diet_progress.refresh()
            share_content?.refresh()
            share_content?.refreshShareProgress()
            checkEmptyPage()
        }
    }

    /**
     * This event, RefreshDietSportEvent, DeleteFoodEvent and ConstEvent with flag 1 reload the day
     * from the server.
     */
    fun onEventMainThread(event: RefreshDietEvent) {
        getEating()
    }

    fun onEventMainThread(event: RefreshDietSportEvent) {
        getEating()
    }

    /**
     * An edited food is applied to the list and share views without a request. The progress card
     * and share progress are redrawn afterwards so they reflect the edit.
     */
    fun onEventMainThread(eventEditDiet: DietEvent) {
        list_record.updateDietView(eventEditDiet, true)
        share_content?.updateDietView(eventEditDiet)
        diet_progress.refresh()
        share_content?.refreshShareProgress()
        checkEmptyPage()
        Log.e("baby_diet_record", "DietEvent")
    }

    /**
     * A meal-time change is applied locally in the same way as DietEvent, with the empty-page
     * check run before the progress redraw.
     */
    fun onEventMainThread(event: TimeTypeDietEvent) {
        list_record.changeTimeType(event)
        share_content?.changeTimeType(event)
        checkEmptyPage()
        diet_progress.refresh()
        share_content?.refreshShareProgress()
        Log.e("baby_diet_record", "TimeTypeDietEvent")
    }

    fun onEventMainThread(event: DeleteFoodEvent) {
        getEating()
    }

    /**
     * The event is nullable, and only flag 1 triggers a reload; any other flag is ignored.
     */
    fun onEventMainThread(constEvent: ConstEvent?) {
        if (constEvent != null && constEvent.flag == 1) {
            getEating()
        }
    }

    /**
     * The empty-record hint follows dataHelper.isEmpty(), which also blocks sharing.
     */
    private fun checkEmptyPage() {
        tv_record_null.visibility = if (dataHelper.isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
