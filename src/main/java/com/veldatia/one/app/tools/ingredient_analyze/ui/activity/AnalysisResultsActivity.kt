/*
 * Screen that shows an ingredient-list recognition result and lets the user share it as an image.
 * ARouter fills the `visible` and `data` fields, and `AnalysisResultsHelper` receives them. The
 * helper then calls back through the listener methods, which add views to the `fl_content`
 * FrameLayout. In the two result cases a hidden share view goes in at index 0 and the visible view
 * at index 1. Sharing screenshots child 0, then opens the common share activity. A
 * `CommonShareEvent` whose tag matches this class's simple name is then reported to analytics.
 */
package com.veldatia.one.app.tools.ingredient_analyze.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.dietsport.ingredient.helper.AnalysisResultsHelper
import com.veldatia.one.app.tools.dietsport.ingredient.model.CameraAdvResp
import com.veldatia.one.app.tools.dietsport.ingredient.model.IAnalysisEmpty
import com.veldatia.one.app.tools.dietsport.ingredient.model.UploadHistoryList
import com.veldatia.one.app.tools.dietsport.ingredient.widget.AbstractAnalysisResultView
import com.veldatia.one.app.tools.dietsport.ingredient.widget.AnalysisEmptyShareView
import com.veldatia.one.app.tools.dietsport.ingredient.widget.AnalysisEmptyView
import com.veldatia.one.app.tools.dietsport.ingredient.widget.AnalysisResultView
import com.veldatia.one.app.tools.dietsport.ingredient.widget.ShareAnalysisResultView
import com.veldatia.one.event.CommonShareEvent
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo

import de.greenrobot.event.EventBus

/**
 * description: 配料表识别结果页面
 */
@Route(path = "/food/ingredients")
class AnalysisResultsActivity : BaseActivity(), AnalysisResultsHelper.IAnalysisResultListener {

    /**
     * Route parameter; when false the share menu is inflated, and when null the helper is never
     * given data.
     */
    @JvmField
    @Autowired(name = "visible")
    var visible: Boolean? = false
    @JvmField
    @Autowired(name = "data")
    var data: String? = null

    private var mShareIvTip: ImageView? = null
    private var mAnalysisEmptyView: AnalysisEmptyView? = null
    private var mAnalysisEmptyShareView: AnalysisEmptyShareView? = null
    private var mShareAnalysisResultView: AbstractAnalysisResultView? = null
    private var mAnalysisResultView: AnalysisResultView? = null
    private var mAnalysisResultsHelper: AnalysisResultsHelper? = null

    /**
     * Forwards the response to whichever views already exist; before they are created the safe
     * calls do nothing.
     */
    override fun getCameraAdvResp(response: CameraAdvResp?) {
        mAnalysisEmptyView?.setCameraAdvResp(response)
        mAnalysisResultView?.setCameraAdvResp(response)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_analysis_results)
        // Injection must run before initHelper, because the helper reads the injected `visible`
        // and `data`.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        initHelper()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initHelper() {
        mAnalysisResultsHelper = AnalysisResultsHelper(this, this)
        visible?.let { mAnalysisResultsHelper?.setData(it, data) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both branches return true; only the inflation depends on `visible` being false.
        visible?.let {
            if (!it) {
                menuInflater.inflate(R.menu.menu_weight_record, menu)
            }
            return true
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                if (PermissionUtils.checkWriteExternalStorage(
                                this,
                                "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
                    showLoading()
                    // Success opens the share screen with the saved file's path. Its tag is this
                    // class's simple name, which `onEventMainThread` later matches. Failure only
                    // hides the loading indicator.
                    getShareView()?.screenShotViewSaveToFile()?.subscribe({
                        dismissLoading()
                        it?.run {
                            CommonRouter.toCommonShareActivity(it.absolutePath, AnalysisResultsActivity::class.java.simpleName,
                                    "camera_burden")
                        }
                    }, {
                        dismissLoading()
                    })?.addTo(this)
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * 分享页面内容
     */
    private fun getShareView(): LinearLayout? {
        // Fewer than two children means no result pair was added, for example after `emptyView`,
        // which adds a single child.
        if (findViewById<FrameLayout>(R.id.fl_content).childCount < 2) return null
        // Child 0 is the share view because `addIngredients` and `noAddedIngredients` both add it
        // first. The helper's `hasIngredients` decides which of those two types to cast it to.
        return if (mAnalysisResultsHelper!!.hasIngredients()) {
            (findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as ShareAnalysisResultView).shareContent
        } else {
            (findViewById<FrameLayout>(R.id.fl_content).getChildAt(0) as AnalysisEmptyShareView).getShareContent()
        }
    }

    override fun addIngredients(data: UploadHistoryList.DataBean?) {
        // The views are built only on the first call. Later calls reuse them with the first data.
        if (mShareAnalysisResultView == null && mAnalysisResultView == null) {
            mShareAnalysisResultView = ShareAnalysisResultView(this, data)
            mAnalysisResultView = AnalysisResultView(this, data)
        }
        // Adding the share view first puts it beneath the visible view, since FrameLayout draws
        // later children on top. It stays laid out, so it can still be screenshotted.
        findViewById<FrameLayout>(R.id.fl_content)?.addView(mShareAnalysisResultView)
        findViewById<FrameLayout>(R.id.fl_content)?.addView(mAnalysisResultView)
    }

    override fun noAddedIngredients(imageUrl: String?) {
        if (mAnalysisEmptyView == null && mAnalysisEmptyShareView == null) {
            // The fixed texts and the given image URL are shared by both the share view and the
            // on-screen view.
            val analysisEmpty = object : IAnalysisEmpty {
                override fun analysisResult(): String {
                    return "这款食物的配料非常棒\n真·健康无负担"
                }

                override fun analysisImgUrl(): String? {
                    return imageUrl
                }

                override fun analysisTip(): String {
                    return "保质期可能很短，要尽快食用"
                }
            }
            mAnalysisEmptyShareView = AnalysisEmptyShareView(this)
            mAnalysisEmptyShareView?.setAnalysisResult(analysisEmpty)
            mAnalysisEmptyView = AnalysisEmptyView(this)
            mAnalysisEmptyView?.setAnalysisResult(analysisEmpty)
        }
        findViewById<FrameLayout>(R.id.fl_content)?.addView(mAnalysisEmptyShareView)
        findViewById<FrameLayout>(R.id.fl_content)?.addView(mAnalysisEmptyView)
    }

    @SuppressLint("InflateParams")
    override fun emptyView() {
        // A null parent is why the InflateParams lint warning is suppressed. The restart button
        // just closes this screen.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.act_ingredients_empty, null)
        emptyView.findViewById<TextView>(R.id.tv_restart).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.fl_content)?.addView(emptyView)
    }

    override fun firstShowShareTip() {
        // Added last with end gravity, so the tip sits above the result views in the top-end
        // corner.
        mShareIvTip = ImageView(ctx)
        val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END
        )
        mShareIvTip?.setImageResource(R.drawable.common_ic_pop_share_result)
        findViewById<FrameLayout>(R.id.fl_content).addView(mShareIvTip, layoutParams)
    }


    /**
     * greenrobot EventBus delivers this method on the main thread by its name. The tag filter
     * keeps share events started elsewhere from being reported here.
     */
    fun onEventMainThread(event: CommonShareEvent?) {
        if (event != null && event.shareTag == this::class.java.simpleName) {
            SensorsUtils.ingredientsAnalyze(event.sharePlatform)
        }
    }
}
