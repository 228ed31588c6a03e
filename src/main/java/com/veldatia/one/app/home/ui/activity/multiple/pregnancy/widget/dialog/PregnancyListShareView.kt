/*
 * A FrameLayout that shows a pregnancy-log share card and can turn it into a shared image. setData
 * fills the card from a PregnancyPrepareDialogRsp: it sets the background and header image by
 * category, sets the title colour and visibility, and builds the adapter's list from context
 * entries followed by origin entries. shareContent captures only cl_pregnancy to a file and passes
 * it to the common share screen. Call setData first so the capture has content.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.veldatia.core.model.ShareText
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.extensionfunc.screenShotViewSaveToFile
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter.PregnancyShareAdapter
import com.veldatia.one.app.home.ui.activity.multiple.pregnancy.helper.PregnancyListConst
import com.veldatia.one.router.CommonRouter
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.pregnancy.PregnancyPrepareDialogRsp
import kotlinx.android.synthetic.main.dialog_pregnancy_list_share_view.view.*

/**
 * 妊娠日志——分享视图
 */
class PregnancyListShareView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    // Created once in init and reused; each setData call replaces its rows.
    private var mAdapter: PregnancyShareAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_pregnancy_list_share_view, this)
        mAdapter = PregnancyShareAdapter()
        // Stops the list scrolling on its own inside an enclosing scroll container.
        rv_knowledge.isNestedScrollingEnabled = false
        rv_knowledge.adapter = mAdapter
    }

    fun setData(rsp: PregnancyPrepareDialogRsp) {
        // 设置背景
        val category = rsp.category
        setBg(category)
        tv_title.setTextColor(PregnancyListConst.getCodeColor(rsp.category))
        // A null or empty title hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(rsp.title)) {
            tv_title.visibility = View.GONE
        } else {
            tv_title.visibility = View.VISIBLE
            tv_title.text = rsp.title
        }
        // Context rows come first, then one row per origin item. For example, 2 context and 3
        // origin items give 5 rows. A null list adds nothing.
        val list = mutableListOf<PregnancyPrepareDialogRsp.ContextBean>()
        rsp.context?.let {
            list.addAll(it)
        }
        // origin 中的条目以固定 title 标记后加入列表
        rsp.origin?.forEach {
            val bean = PregnancyPrepareDialogRsp.ContextBean()
            bean.title = "tag_check_pregnancy_share"
            // Only the origin item's context is copied; a null item still adds a row, with null
            // context.
            bean.context = it?.context
            list.add(bean)
        }
        mAdapter?.setData(list)
    }

    private fun setBg(category: String) {
        // In the pair, first is the image for img_1 and second is the background for cl_pregnancy.
        val pair = PregnancyListConst.getPregnancyBg(category)
        val img1 = pair.first
        val background = pair.second
        cl_pregnancy.setBackgroundResource(background)
        img_1.setImageResource(img1)
    }

    fun shareContent(pregnantListActivity: BaseActivity, shareTag: String, shareText: ShareText) {
        // The activity must be an AppCompatActivity for this cast. Capture starts only when the
        // storage check returns true; otherwise the call does nothing.
        if (PermissionUtils.checkWriteExternalStorage(pregnantListActivity as AppCompatActivity,
                        "存储\n\n" +
                                "请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
            // On a null file a failure toast is shown. Otherwise the share screen receives the
            // file path, the tag, an empty string and shareText serialized to JSON.
            cl_pregnancy.screenShotViewSaveToFile().subscribe { file ->
                if (file != null) CommonRouter.toCommonShareActivity(file.absolutePath, shareTag, "",
                        FastJsonUtils.toJson(shareText))
                else
                    BHToastUtil.show("分享失败")
            }
                    .addTo(pregnantListActivity)
        }
    }
}
