/*
 * Shows a home-page RecyclerView of family roles, add-baby entries and tips, plus a
 * companion-circle entry icon. A MultiTypeAdapter picks an item binder by each item's class.
 * refreshAll clears and refills one shared items list, then hands it to the adapter. Visitors get
 * only a visitor card. Other users get their family roles followed by add-baby items, with the
 * list scrolled to the current role. refreshFriendCircleEnter sets the icon's visibility from a
 * backend switch, the visitor check and a user setting.
 */
package com.veldatia.one.app.home.ui.view

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.home.entity.HomeViewAddBabyBean
import com.veldatia.one.app.home.entity.HomeViewAddBabyTextBean
import com.veldatia.one.app.home.entity.HomeViewTipBean
import com.veldatia.one.app.home.entity.HomeViewVisitorBean
import com.veldatia.one.app.home.ui.adapter.HomeUserBabyItemVb
import com.veldatia.one.app.home.ui.adapter.HomeViewAddBabyItemVb
import com.veldatia.one.app.home.ui.adapter.HomeViewAddBabyTextItemVb
import com.veldatia.one.app.home.ui.adapter.HomeViewTipItemVb
import com.veldatia.one.app.home.ui.adapter.HomeVisitorItemVb
import com.veldatia.one.app.home.ui.adapter.OnBabyListViewItemClickListener
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.app_view_binding_phone_number
import com.belnofen.common_library.account.clickPermissionValidation
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.baby.HomeViewUserBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The listener comes before context, so none of the generated overloads matches the (Context,
 * AttributeSet) signature that XML inflation uses; this view has to be built in code.
 */
class UserBabyListView @JvmOverloads constructor(
        var mListener: OnBabyListViewItemClickListener?,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept as a field so refreshAll can reset previousPostion and call changePosition on the same
     * binder instance the adapter uses.
     */
    private var mVb: HomeUserBabyItemVb? = null

    private val adapter = MultiTypeAdapter()
    private val items = ArrayList<Any>()
    private var coroutineSupport: CoroutineSupport? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.card_view_user_baby_list, this, true)
        initView()
    }

    private fun initView() {
        // The binders receive mListener while init runs, so assigning mListener afterwards does
        // not reach them.
        mVb = HomeUserBabyItemVb(mListener)
        // Every object placed in items has to be one of these five registered classes, or the
        // adapter has no binder for it.
        adapter.register(HomeViewUserBean::class.java, mVb!!)
        adapter.register(HomeViewAddBabyBean::class.java, HomeViewAddBabyItemVb(mListener))
        adapter.register(HomeViewAddBabyTextBean::class.java, HomeViewAddBabyTextItemVb(mListener))
        adapter.register(HomeViewTipBean::class.java, HomeViewTipItemVb(mListener))
        adapter.register(HomeViewVisitorBean::class.java, HomeVisitorItemVb())
        // Navigation happens only when clickPermissionValidation passes;
        // app_view_binding_phone_number is called with "homepage_circle" first.
        findViewById<ImageView>(R.id.iv_companion_circle).setOnAvoidMultipleClickListener {
            if (clickPermissionValidation()) {
                app_view_binding_phone_number("homepage_circle")
                toCompanionCircleMainActivity(context, "home_page")
            }
        }
        findViewById<RecyclerView>(R.id.rv_user_baby_list)
                ?.adapter = adapter

        refreshFriendCircleEnter()
    }

    fun onDestroy() {
        coroutineSupport?.cancelAllJob()
    }

    fun refreshAll() {
        // items is reused: it is cleared, refilled and reassigned to the adapter on every refresh,
        // and notifyDataSetChanged then rebinds everything.
        items.clear()
        if (!checkVisitor()) {
            addFamilyRoles()
            adapter.items = items
            mVb?.previousPostion = -1
            //定位
            val familyRoleBean = FacadeHomeCurrentRoleHelper.getCurrentRole()
            var position = 0
            // Takes the index of the first HomeViewUserBean whose id and type both match the
            // current role; for example, roles A,B,C with B current give 1. If the current role is
            // the user, the loop stops at the first user bean with 0. With no match, position
            // stays 0.
            for (j in 0 until items.size) {
                val item = items[j]

                if (item is HomeViewUserBean) {
                    // 如果是 user，则不移动
                    if (FacadeHomeCurrentRoleHelper.checkRoleIsUser()) {
                        position = 0
                        break
                    }
                    if (familyRoleBean.id == item.id && familyRoleBean.type == item.type) {
                        position = j
                        break
                    }
                }
            }

            mVb?.changePosition(position, false)

            findViewById<RecyclerView>(R.id.rv_user_baby_list).scrollToPosition(position)
            // Animation is off while the adapter rebinds. A Handler on the calling thread's Looper
            // switches it back on one second later.
            FacadeHomeCurrentRoleHelper.setShowAnimation(false)
            adapter.notifyDataSetChanged()
            Handler().postDelayed({
                FacadeHomeCurrentRoleHelper.setShowAnimation(true)
            }, 1000)
        } else {
            // 访客展示
            items.add(HomeViewVisitorBean())
            // The visitor branch leaves the binder's selection and the animation flag untouched.
            adapter.items = items
            adapter.notifyDataSetChanged()
        }

    }

    private fun addFamilyRoles() {
        // A null list adds nothing. Roles for which getHomeViewUserBean returns null are skipped.
        val familyRoleBeans = FamilyRoleHelper.getLocalFamilyList()
        familyRoleBeans?.forEach { familyRoleBean ->
            FamilyRoleHelper.getHomeViewUserBean(familyRoleBean)?.let { items.add(it) }
        }
        // The count comes from the raw role list, not from the beans actually added. Fewer than
        // two roles appends the text add-baby item, plus a tip when the repository flag is set.
        // Two or more roles append HomeViewAddBabyBean instead.
        if (ListUtil.getSize(familyRoleBeans) < 2) {
            // 设置添加宝宝提示
            items.add(HomeViewAddBabyTextBean())
            val isShowAddBabyTip = UserRepository.getIsShowAddBabyTip()
            if (isShowAddBabyTip) {
                items.add(HomeViewTipBean())
            }

        } else {
            items.add(HomeViewAddBabyBean())
        }
    }

    /**
     * 首页入口设置
     */
    fun refreshFriendCircleEnter() {
        // 后台设置开关
        if (!UserRepositoryV2.getCircleFriendSwitchStatus()) {
            findViewById<ImageView>(R.id.iv_companion_circle)?.visibility = View.GONE
            return
        }
        // Reached only when the backend switch is on; a visitor still never sees the icon.
        if (checkVisitor()) {
            findViewById<ImageView>(R.id.iv_companion_circle)?.visibility = View.GONE
            return
        }
        // 用户开关
        if (UserRepositoryV2.isVisibleFriendCircleEnter()) {
            // 伴学圈入口
            findViewById<ImageView>(R.id.iv_companion_circle)?.visibility = View.VISIBLE
            // ll_baby_list clips its children while the icon is visible and stops clipping while
            // the icon is hidden by the user setting.
            findViewById<LinearLayout>(R.id.ll_baby_list)?.clipChildren = true
        } else {
            // 默认不显示
            findViewById<ImageView>(R.id.iv_companion_circle)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_baby_list)?.clipChildren = false
        }
    }

}
