/*
 * Shows one pregnancy week's content, with a week picker overlay and screenshot sharing. initData
 * registers for EventBus, attaches observers and seeds mCurrentWeek from the intent. From then on,
 * each week change refreshes both labels and requests that week's documents through
 * getWeekDoc(pageFrom). Document data fills the list adapter, and week-list data fills week_view.
 * LiveDataBus messages let the picker change the week or close itself. pageFrom is the shared
 * state: it tells the view model whether a load is the first one or the result of a user switch.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.activity.home

import android.arch.lifecycle.Observer
import android.os.Build
import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyWeekDocItemAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.vm.PregnancyDetailVm
import com.veldatia.one.event.CommonShareEvent
import com.veldatia.one.router.CommonRouter
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_pregnancy_detail.*

@Route(path = "/common/pregnancy_detail")
class PregnancyDetailActivity : BaseCommonActivity<PregnancyDetailVm>() {

    // Created in initData; the safe call in the document observer skips updates while it is still
    // null.
    private var mWeekDocAdapter: PregnancyWeekDocItemAdapter? = null
    // Passed to the share screen and matched in onEventMainThread, so only shares that started
    // here are recorded.
    private val shareTag = "PregnancyDetailActivity"
    // Starts as "pregnant_homepage" for the first document load. It becomes "change" after any
    // arrow or picker switch and is never set back.
    private var pageFrom = "pregnant_homepage"
    override fun providerVM(): Class<PregnancyDetailVm> {
        return PregnancyDetailVm::class.java
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Paired with the unregister in onDestroy; registration is what lets onEventMainThread
        // receive CommonShareEvent.
        EventBus.getDefault().register(this)
        setStatusBarLightMode()
        initObserver()
        // Assigning the week fires the mCurrentWeek observer, which loads that week's documents;
        // without the extra the page opens at week 1.
        mVm.mCurrentWeek.value = intent.getIntExtra("key_current_week", 1)
        mWeekDocAdapter = PregnancyWeekDocItemAdapter()
        rv_week_doc.adapter = mWeekDocAdapter
        // Makes the list scroll with its parent instead of on its own.
        rv_week_doc.isNestedScrollingEnabled = false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_pregnancy_detail
    }

    override fun loadData() {
        // The week list is fetched once here, while documents are fetched per week by the
        // mCurrentWeek observer.
        mVm.getWeekListData()
    }

    private fun initObserver() {
        // Null emissions are ignored, so the list keeps its last contents.
        mVm.mWeekDocData.observe(this, Observer {
            if (it != null) {
                mWeekDocAdapter?.setData(it.toMutableList())
            }
        })
        mVm.mWeekListData.observe(this, Observer {
            if (it != null) {
                // The current week goes with the list so the picker can mark it; it may be null.
                week_view.setData(it.toMutableList(), mVm.mCurrentWeek.value)
            }
        })
        // Runs on every assignment. Moving from week 12 to 13 sets the labels to "第13周" and "孕13周"
        // and requests week 13 documents.
        mVm.mCurrentWeek.observe(this, Observer {
            tv_week.text = "第" + it + "周"
            tv_current_week.text = "孕" + it + "周"
            mVm.getWeekDoc(pageFrom)
        })

        LiveDataBus.get().with("key_current_week", Int::class.java)
                .observe(this, Observer {
                    if (it != null) {
                        // Set before the week changes, so the resulting document request is tagged
                        // as a switch.
                        pageFrom = "change"
                        mVm.mCurrentWeek.value = it
                    }

                })
        LiveDataBus.get().with("event_close_week", Boolean::class.java)
                .observe(this, Observer {
                    it?.apply {

                        // Only true hides the picker; false or null leaves it as it is.
                        if (it) {
                            if (week_view.visibility == View.VISIBLE) {
                                week_view.visibility = View.GONE
                            }

                        }


                    }
                })
    }

    override fun initView() {
        img_close.setOnAvoidMultipleClickListener {
            finish()
        }
        img_share.setOnAvoidMultipleClickListener {
            shareContent()
        }

        tv_week.setOnAvoidMultipleClickListener {
            // Syncs the picker to the shown week before revealing it.
            week_view.refreshWeek(mVm.mCurrentWeek.value)
            week_view.visibility = View.VISIBLE
        }
        iv_previous.setOnAvoidMultipleClickListener {
            // Week 1 is the lower bound; the arrow only shows a toast there.
            if (mVm.mCurrentWeek.value == 1) {
                BHToastUtil.show("这是怀孕第1周，前面没有内容了呀～")
                return@setOnAvoidMultipleClickListener
            }
            pageFrom = "change"
            // Logs the old and new week before the change. From week 5 this logs "5" and "4"; a
            // null week logs "null" twice.
            PregnancySensorsUtils.app_click_change_pregnant_detail(mVm.mCurrentWeek.value.toString(), (mVm.mCurrentWeek.value?.minus(1)).toString())
            mVm.mCurrentWeek.value = mVm.mCurrentWeek.value?.minus(1)
        }
        iv_next.setOnAvoidMultipleClickListener {
            // Week 40 is the upper bound.
            if (mVm.mCurrentWeek.value == 40) {
                BHToastUtil.show("这是怀孕第40周，后面内容空空～")
                return@setOnAvoidMultipleClickListener
            }
            pageFrom = "change"
            PregnancySensorsUtils.app_click_change_pregnant_detail(mVm.mCurrentWeek.value.toString(), (mVm.mCurrentWeek.value?.plus(1)).toString())
            mVm.mCurrentWeek.value = mVm.mCurrentWeek.value?.plus(1)
        }

    }

    override fun onBackPressed() {
        // While the picker is open, back closes it; only the next back leaves the screen.
        if (week_view.visibility == View.VISIBLE) {
            week_view.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    private fun shareContent() {
        PregnancySensorsUtils.app_click_pregnant_detail_share()
        // Sharing stops when the storage check returns false; the string passed in is the
        // rationale text for the request.
        val writeDenied = !PermissionUtils.checkWriteExternalStorage(this, "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")
        if (writeDenied) return

        // Saves ll_share_view as an image file, then opens the share screen with its path,
        // shareTag and the share text as JSON; a null file shows a failure toast.
        val disposable = ll_share_view.screenShotViewSaveToFile().subscribe(Consumer {
            it?.apply {
                CommonRouter.toCommonShareActivity(this.absolutePath, shareTag, "", FastJsonUtils.toJson(getPregnantShareText()))
            } ?: let {
                BHToastUtil.show("分享失败")

            }
        })
        // Ties the subscription to this activity through addTo.
        disposable.addTo(this)
    }

    private fun getPregnantShareText(): ShareText {
        return ShareText.Builder()
                .setWeiboShareText("#示例应用# 担心体重涨太快？想知道怎么吃只涨宝宝不长肉？ 来「示例应用」管理你的孕期营养和体重吧！@示例官方账号")
                .setBooheeShareTextText("#示例应用# 担心体重涨太快？想知道怎么吃只涨宝宝不长肉？ 来「示例应用」管理你的孕期营养和体重吧！@示例 ")
                .build()
    }

    //设置状态栏深色浅色切换
    private fun setStatusBarLightMode() {
        // Any exception is swallowed, so setup continues without the light status bar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setNavigatorColor(R.color.white)
                val decorView = this.window.decorView
                decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                hideAppBar()
                // Pushes the toolbar and picker content down by the status bar height once the app
                // bar is hidden.
                cl_tool_bar.setPadding(0, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) statusBarHeight else 0, 0, 0)
                week_view.setPaddingData(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) statusBarHeight else 0)
            }
        } catch (ignored: Exception) {
        }

    }

    // Records a completed share only when the event carries this screen's tag.
    fun onEventMainThread(event: CommonShareEvent?) {
        if (event != null && shareTag == event.shareTag) {
            PregnancySensorsUtils.app_share_pregnant_detail()
        }

    }

}
