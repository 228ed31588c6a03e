/*
 * Shows the result of a food photo analysis for the record named by the "id" extra. initData
 * injects id and date, asks mHelper for the detail, and registers a sync helper as a lifecycle
 * observer. The helper answers through the listener callbacks: identifiedView builds an
 * AnalyzeFoodResultView into fl_content, didNotIdentifyView puts an empty view there, and the
 * refresh and lottery callbacks update the result view. Syncing to the diet record goes through
 * cameraFoodRecordSyncHelper and ends in a dialog that can open the diet calendar.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood

import android.arch.lifecycle.LifecycleObserver
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.eventbus.BaseEventHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.request.CameraFoodRecordSyncHelper
import com.veldatia.one.app.common.request.callback.ICameraFoodRecordSyncListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.AnalyzeFoodResultActivityHelper
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.callback.AnalyzeFoodResultActivityListener
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.view.setAnalyzeFoodResultEmptyView
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.view.setAnalyzeFoodResultShareActionBar
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.view.setLotteryNumber
import com.veldatia.one.app.tools.dietsport.analyzefood.helper.view.setLuckyDrawInfo
import com.veldatia.one.app.tools.food_camera.entity.AnalyzeFoodResult
import com.veldatia.one.app.tools.food_camera.ui.widget.AnalyzeFoodResultView
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity
import com.veldatia.one.ui.base.BaseMVPActivity
import com.veldatia.one.ui.fragment.FoodPictureDialogFragment
import com.veldatia.one.widgets.dialog.CommonDialogFragmentV1

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.act_analyze_food_result.*

@Route(path = "/food/analyze_food_result")
class AnalyzeFoodResultActivity : BaseMVPActivity<AnalyzeFoodResultActivityHelper, AnalyzeFoodResultActivityListener>(), AnalyzeFoodResultActivityListener {

    @JvmField
    @Autowired(name = "id")
    var id: String? = null

    // Passed to the result view and the calendar as it is. The dialog title shows it with dashes
    // turned into dots.
    @JvmField
    @Autowired(name = "date")
    var date: String? = null


    // Created only by initResultView. Until identifiedView runs, refreshData does nothing, while
    // the lottery extensions still receive null.
    private var analyzeFoodResultView: AnalyzeFoodResultView? = null
    private var cameraFoodRecordSyncHelper: CameraFoodRecordSyncHelper? = null

    override fun getLayoutRes(): Int {
        return R.layout.act_analyze_food_result
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Must run before setDetail, which reads id.
        ARouter.getInstance().inject(this)

        mHelper?.setDetail(id)

        cameraFoodRecordSyncHelper = CameraFoodRecordSyncHelper(this)
        // Added as an observer so it follows this activity's lifecycle.
        addObserver(cameraFoodRecordSyncHelper as LifecycleObserver)

        setAnalyzeFoodResultShareActionBar(supportActionBar, mHelper)

    }

    override fun providerHelper(): AnalyzeFoodResultActivityHelper? {
        // Passes this activity for both helper arguments, which is how its callbacks reach this
        // listener.
        return AnalyzeFoodResultActivityHelper(this, this)
    }

    override fun refreshData(result: AnalyzeFoodResult?) {
        analyzeFoodResultView?.setAnalyzeFoodResult(result)
    }

    override fun hideLoad() {
        dismissLoading()
    }

    override fun showLoad() {
        showLoading()
    }

    override fun lotteryInfo(advResp: CameraAdvResp?) {
        analyzeFoodResultView.setLuckyDrawInfo(advResp)
    }

    override fun addLotteryNumber(advCode: String?) {
        analyzeFoodResultView.setLotteryNumber(advCode)
    }

    override fun identifiedView() {
        initResultView()
    }

    override fun didNotIdentifyView() {
        // fl_content holds either this empty view or the result view.
        setAnalyzeFoodResultEmptyView(fl_content)
    }


    private fun initResultView() {
        analyzeFoodResultView = AnalyzeFoodResultView(this, date)

        // Image taps open the original picture in a dialog. Sync requests go to syncRecord.
        analyzeFoodResultView?.setIAnalyzeFoodResultListener(object : AnalyzeFoodResultView.IAnalyzeFoodResultListener {
            override fun showOriginalImage(originalImageUrl: String?) {
                FoodPictureDialogFragment.newInstance(originalImageUrl).show(activity.supportFragmentManager, "FoodPictureDialogFragment")
            }

            override fun showSynchronizedDialog() {
                syncRecord()
            }
        })
        // Food clicks inside the view are handled by the helper's listener, not here.
        analyzeFoodResultView?.setClickFoodListener(mHelper?.clickFoodListener)

        fl_content?.addView(analyzeFoodResultView)
    }

    private fun syncRecord() {
        // Only syncSuccess is overridden here: it logs an analytics event and then shows the
        // confirmation dialog.
        cameraFoodRecordSyncHelper?.getGoodsDetailVipConfig(id, object : ICameraFoodRecordSyncListener {
            override fun syncSuccess() {
                SensorsUtils.synchronizeDietRecord()
                showAlertDialog()
            }
        })

    }

    private fun showAlertDialog() {
        // No dialog appears when date is null. The title uses the dotted date plus the helper's
        // meal type, or the default meal text when that is null.
        date?.replace("-", ".")?.let { date ->

            CommonDialogFragmentV1.Builder()
                    .setICommonDialogListener(object : CommonDialogFragmentV1.ICommonDialogListener {
                        override fun left() {

                        }

                        override fun right() {
                            // Uses the field date with its dashes, not the dotted copy shadowing
                            // it in this block.
                            DietSportCalendarActivity.start(this@AnalyzeFoodResultActivity, this@AnalyzeFoodResultActivity.date)
                        }
                    }).setTitle("$date${mHelper?.mealType ?: "午餐"}饮食记录同步成功")
                    .setLeftButtonTitle("返回")
                    .setRightButtonTitle("查看饮食记录")
                    .build(supportFragmentManager).show()
        }
    }

    override fun createEvent(): BaseEventHelper? {
        return mHelper?.createEvent()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All results are handed to the helper.
        mHelper?.onActivityResult(requestCode, resultCode, data)

    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // The helper runs its step after fragments have resumed.
        mHelper?.onResumeFragments()
    }
}
