/*
 * Inflates the home scenes layout and drives its header: the avatar and user name row, and the
 * companion circle icon. The scene widgets inside the layout are handled by
 * HomeScenesWidgetHelper, which load and refreshWeightUnit call into. load runs the helper, then
 * refreshFamilyEnter, which hides the user row in family mode or shows and fills it via
 * loadHeadInfo, then checkFriendsCycle for the icon. Views are looked up once in init, so later
 * calls use those cached references and skip any view that was not found.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.helper.HomeScenesWidgetHelper
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.utils.IdentityUtils
import com.veldatia.one.widgets.IdentityViewV2
import com.belnofen.common_library.account.app_view_binding_phone_number
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.common.UserInfoHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.veldatia.one.model.SmartNutritionAnalysis

class HomeScenesView(
    //父布局使用的FragmentActivity
    var activity: FragmentActivity?,
    var context: Context,
    parent: ViewGroup
) {
    /**
     * 首页小组件辅助类
     */
    private var homeScenesWidgetHelper: HomeScenesWidgetHelper?

    /**
     * 最顶部根控件
     */
    private var rootView: View? =
        LayoutInflater.from(context).inflate(R.layout.view_home_scenes, parent, false)

    /**
     * This container is passed to HomeScenesWidgetHelper; it is found here because rootView is
     * declared, and so initialized, before it.
     */
    private var layoutScenesView: LinearLayout? = rootView?.findViewById(R.id.layout_scenes_content)

    /**
     * 头像控件
     */
    private var userHead: IdentityViewV2? = null

    private var userInfoLayout: LinearLayout? = null

    private var userNameView: TextView? = null

    //圈子
    private var companionCircleView: ImageView? = null


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so rootView and
     * layoutScenesView already exist when this block looks up views and builds the helper.
     */
    init {
        rootView?.apply {
            userInfoLayout = findViewById(R.id.ll_user_info)
            userNameView = findViewById(R.id.tvUserName)
            companionCircleView = findViewById(R.id.iv_companion_circle)
        }

        // A click first calls app_view_binding_phone_number with "homepage_circle", then opens the
        // companion circle screen with "home_page" as its source.
        companionCircleView?.setOnAvoidMultipleClickListener {
            app_view_binding_phone_number("homepage_circle")
            toCompanionCircleMainActivity(this@HomeScenesView.context, "home_page")
        }

        userHead = rootView?.findViewById(R.id.home_head)

        // A tap on the avatar only calls clickPermissionValidationV1 and opens nothing here.
        userHead?.setOnAvoidMultipleClickListener {
            clickPermissionValidationV1()
        }

        homeScenesWidgetHelper = HomeScenesWidgetHelper(layoutScenesView, context)
    }

    /**
     * Widgets load first, then the header mode, then the circle icon; in single mode
     * refreshFamilyEnter also fills the avatar and name.
     */
    fun load() {
        homeScenesWidgetHelper?.load()
        refreshFamilyEnter()
        checkFriendsCycle()
    }

    /**
     * 校验陪伴圈开关
     */
    private fun checkFriendsCycle() {
        // The switch takes precedence: when it is off the icon is hidden whatever the visibility
        // flag says; only with the switch on does isVisibleFriendCircleEnter decide, e.g. switch
        // on and flag off still gives GONE.
        if (!UserRepositoryV2.getCircleFriendSwitchStatus()) {
            companionCircleView?.visibility = View.GONE
            return
        }
        companionCircleView?.visibility =
            if (UserRepositoryV2.isVisibleFriendCircleEnter()) View.VISIBLE else View.GONE
    }

    /**
     * With no stored user nothing changes, so the previous name and avatar stay; family mode is
     * not checked here.
     */
    fun loadHeadInfo() {
        val user = UserRepository.getUser()
        if (user != null) {
            userNameView?.setNoEmptyText(user.user_name)

            userHead?.apply {
                // Loads avatar_url as a circle into the avatarIv of the IdentityViewV2, with the
                // default avatar drawable as fallback.
                ImageLoaderProxy.loadCircle(
                    this@HomeScenesView.context,
                    user.avatar_url,
                    R.drawable.img_default_avatar,
                    avatarIv
                )
                // The VIP badge state is read from UserInfoHelper.isVip.
                IdentityUtils.setEasyVipStatusV2(UserInfoHelper.isVip, this)
            }

        }
    }

    val view: View?
        get() = rootView

    fun refreshWeightUnit() {
        homeScenesWidgetHelper?.refreshWeightUnit()

    }

    /**
     * 支持手动刷新会员状态
     */
    private var isPay: Boolean = false

    /**
     * Acts only when both data and its inner data are non-null; it stores isPay, then reloads the
     * header so the badge is redrawn.
     */
    fun refreshVip(data: SmartNutritionAnalysis?) {
        if (data != null && data.data != null) {
            this.isPay = data.data.isPay
            loadHeadInfo()
        }
    }

    /**
     * Runs the family-mode check, then updates the circle icon's visibility.
     */
    fun refreshFriendCircleEnter() {
        // Same as the last two steps of load, without reloading the widgets.
        refreshFamilyEnter()
        checkFriendsCycle()
    }

    /**
     * 刷新家庭入口
     */
    fun refreshFamilyEnter() {
        // In family mode the whole user row is hidden and the head info is not loaded.
        if (UserRepository.getHomeAccountTurnOn()) {
            //家庭模式，隐藏首页头像
            userInfoLayout?.visibility = View.GONE
        } else {
            //单人模式
            userInfoLayout?.visibility = View.VISIBLE
            loadHeadInfo()
        }
    }

}
