/*
 * Binds one home-screen health tool card. It loads the item's big image with 4dp rounded corners
 * and, on a debounced tap, decides whether the item's link may be opened before passing it to
 * toActivity. The gate has two branches chosen by checkVisitor(). Each branch reads its own
 * permission flag on HomeToolsV3 and falls back to a validation call when that flag is false.
 * toActivity fires analytics or stores a config marker for a few known links, then passes the link
 * to the scheme handler.
 */
package com.veldatia.one.ui.adapter.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.app.AppBuild
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.model.home.HomeToolsV3
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: 首页健康工具
 */
class HomeHealthToolsVB : ItemViewBinder<HomeToolsV3, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_home_health_tools, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HomeToolsV3) {

        // getView is called with a safe call, so the image load is skipped when it returns null.
        holder.getView<ImageView>(R.id.iv_health_tools)?.let {
            ImageLoaderProxy.loadRoundedCorners(holder.itemView.context, item.big_image_url,
                    ViewUtils.dip2px(4f), 0, it)
        }
        holder.itemView?.setOnAvoidMultipleClickListener {
            // When checkVisitor() is true, anonymous_useable decides; a false flag opens the link
            // only if clickPermissionValidation() returns true. A null link does nothing in either
            // branch.
            if (checkVisitor()) {
                ImageView(holder.itemView.context)
                item.link?.let { link ->
                    if (item.anonymous_useable) {
                        //允许游客使用
                        toActivity(holder.itemView.context, link)
                    } else {
                        //不允许游客使用
                        if (clickPermissionValidation()) {
                            toActivity(holder.itemView.context, link)
                        }
                    }
                }
            } else {
                // This branch reads unevaluated_useable instead and falls back to
                // clickPermissionValidationV1() when that flag is false.
                item.link?.let { link ->
                    if (item.unevaluated_useable) {
                        //未测体质可使用此功能
                        toActivity(holder.itemView.context, link)
                    } else {
                        //未测体质获取弹窗去测体质
                        if (clickPermissionValidationV1()) {
                            toActivity(holder.itemView.context, link)
                        }
                    }
                }
            }

        }
    }


    /**
     * 实行跳转
     */
    private fun toActivity(context: Context, url: String) {
        // The first three links are compared exactly, and at most one of their side effects runs:
        // a course-view analytics event, or storing "health_tools" in AppConfig under a key taken
        // from string resources.
        if (url == "boohee://recommond_courses") {
            SensorsUtils.app_view_course()
        } else if (url == "boohee://camera_burden") {
            AppConfig.getInstance().put(AppBuild.getApplication().getString(
                    R.string.app_click_ingredients_analyze), "health_tools")
        } else if (url == "boohee://camera_analyze_food") {
            AppConfig.getInstance().put(AppBuild.getApplication().getString(
                    R.string.app_click_food_recognize), "health_tools")
        }
        // This check is separate and ignores case, so any casing of the sport plan list link also
        // sends the exercise event with "health_tools".
        if ("boohee://SPORT_PLAN_LIST".equals(url, true)) {
            SensorsUtils.app_view_exercise("health_tools");
        }
        // Navigation happens for every link, including the ones matched above.
        BooheeScheme.handleUrl(context, url)
    }

}
