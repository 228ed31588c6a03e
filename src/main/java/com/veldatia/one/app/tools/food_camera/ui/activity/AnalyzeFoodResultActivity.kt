/*
 * Shows the outcome of a food photo analysis for a record id received through routing, and lets
 * the user sync that record into their diet log. initData fills id and date from the intent, asks
 * the helper to load the detail, registers the sync helper and sets up the share action bar. The
 * helper then reports back through the listener methods: identifiedView builds the result view and
 * puts it in the content frame, didNotIdentifyView shows an empty view there instead, and
 * refreshData, lotteryInfo and addLotteryNumber push loaded data into the result view. Tapping
 * sync calls the sync helper, and a successful sync logs an analytics event and opens a dialog
 * that leads to the diet calendar.
 */
package com.veldatia.one.app.tools.food_camera.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.eventbus.BaseEventHelper
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.common.request.CameraFoodRecordSyncHelper
import com.veldatia.one.app.common.request.callback.ICameraFoodRecordSyncListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.AnalyzeFoodResultActivityHelper
import com.veldatia.one.app.tools.food_camera.helper.callback.AnalyzeFoodResultActivityListener
import com.veldatia.one.app.tools.food_camera.helper.setAnalyzeFoodResultEmptyView
import com.veldatia.one.app.tools.food_camera.helper.setAnalyzeFoodResultShareActionBar
import com.veldatia.one.app.tools.food_camera.helper.setLotteryNumber
import com.veldatia.one.app.tools.food_camera.helper.setLuckyDrawInfo
import com.veldatia.one.app.tools.food_camera.ui.widget.AnalyzeFoodResultView
import com.veldatia.one.ui.base.BaseMVPActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV1
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult

@Route(path = "/food/analyze_food_result")
class AnalyzeFoodResultActivity : BaseMVPActivity<AnalyzeFoodResultActivityHelper, AnalyzeFoodResultActivityListener>(), AnalyzeFoodResultActivityListener {

    /**
     * Filled from the "id" intent extra when initData injects; used to load the detail and again
     * as the record id when syncing.
     */
    @Autowired(name = "id")
    @JvmField
    var id: String? = null

    /**
     * Filled from the "date" extra; passed to the result view and the calendar screen, and shown
     * in the success dialog, which is skipped entirely while this is null.
     */
    @Autowired(name = "date")
    @JvmField
    var date: String? = null

    /**
     * Stays null until identifiedView runs, so data pushed in before that is dropped by the safe
     * calls.
     */
    private var analyzeFoodResultView: AnalyzeFoodResultView? = null

    private var cameraFoodRecordSyncHelper: CameraFoodRecordSyncHelper? = null

    override fun refreshData(result: AnalyzeFoodResult?) {
        analyzeFoodResultView?.setAnalyzeFoodResult(result)
    }

    override fun hideLoad() = dismissLoading()

    override fun showLoad() = showLoading()

    override fun lotteryInfo(result: CameraAdvResp?) {
        analyzeFoodResultView.setLuckyDrawInfo(result)
    }

    override fun addLotteryNumber(number: String?) {
        analyzeFoodResultView.setLotteryNumber(number)
    }

    override fun identifiedView() {
        initResultView()
    }

    override fun didNotIdentifyView() {
        setAnalyzeFoodResultEmptyView(findViewById<FrameLayout>(R.id.fl_content))
    }

    override fun getLayoutRes(): Int = R.layout.act_analyze_food_result

    override fun initData(savedInstanceState: Bundle?) {
        // Has to run before setDetail, otherwise id is still null when the helper starts loading.
        ARouter.getInstance().inject(this)
        mHelper?.setDetail(id)
        cameraFoodRecordSyncHelper = CameraFoodRecordSyncHelper(this)
        // Registered with the activity's observers so the sync helper follows this screen rather
        // than living on its own.
        addObserver(cameraFoodRecordSyncHelper!!)
        setAnalyzeFoodResultShareActionBar(supportActionBar, mHelper)
    }

    override fun providerHelper(): AnalyzeFoodResultActivityHelper? {
        return AnalyzeFoodResultActivityHelper(this, this)
    }

    private fun initResultView() {
        // Each call builds a new view and adds it to fl_content, and this activity keeps a
        // reference only to the latest one.
        analyzeFoodResultView = AnalyzeFoodResultView(this, date)
        analyzeFoodResultView?.setIAnalyzeFoodResultListener(object : AnalyzeFoodResultView.IAnalyzeFoodResultListener {
            override fun showOriginalImage(originalImageUrl: String?) {
                // The image URL comes from the result view and may be null; the dialog receives it
                // unchanged.
                FoodPictureDialogFragment.newInstance(originalImageUrl).show(activity, activity.supportFragmentManager, "FoodPictureDialogFragment")
            }

            override fun showSynchronizedDialog() {
                syncRecord()
            }
        })

        // Food item clicks go to the helper, so the reaction to them is decided there and not in
        // this activity.
        analyzeFoodResultView?.setClickFoodListener(mHelper?.getClickFoodListener())

        val flContent: FrameLayout? = findViewById(R.id.fl_content)
        flContent?.addView(analyzeFoodResultView)
    }

    private fun syncRecord() {
        // Only the success callback is handled here, so the dialog and the analytics event appear
        // only after a successful sync.
        cameraFoodRecordSyncHelper?.getGoodsDetailVipConfig(id, object : ICameraFoodRecordSyncListener {
            override fun syncSuccess() {
                SensorsUtils.synchronizeDietRecord()
                showAlertDialog()
            }
        })
    }

    private fun showAlertDialog() {
        date?.let {
            // Removes the separators, so a date written as yyyy-MM-dd turns into yyyyMMdd in the
            // title.
            val newDate = it.replace("-", "")
            // Uses the lunch label when the helper has no meal type.
            val mealTime = mHelper?.mealType ?: "午餐"
            CommonDialogFragmentV1.Builder()
                .setICommonDialogListener(object : CommonDialogFragmentV1.ICommonDialogListener {
                    override fun left() {

                    }

                    override fun right() {
                        // Opens the calendar at the same date string the result screen received.
                        AccountRouter.toDietSportCalendarActivityV2(this@AnalyzeFoodResultActivity, date)
                    }
                })
                .setTitle("$newDate${mealTime}饮食记录同步成功")
                .setLeftButtonTitle("返回")
                .setRightButtonTitle("查看饮食记录")
                .build(supportFragmentManager)
                .show()
        }
    }

    override fun createEvent(): BaseEventHelper? {
        // The helper supplies the event helper, so the events this screen listens to are set
        // there.
        return mHelper?.createEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is passed to the helper, whatever the request code.
        mHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        mHelper?.onResumeFragments()
    }

}
