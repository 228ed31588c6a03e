/*
 * Shows a tappable VIP banner whose colours, button text and target URL follow the state in a
 * VipStatusV2, plus a ViewFlipper that cycles through notice tips. The constructor inflates the
 * layout, configures the flipper and sets click listeners on the banner and the button. setData
 * then picks the VIP flag from the state, recolours the views, rebuilds or recolours the flipper
 * items and stores the URL that both click listeners open. Clicks do nothing until setData has set
 * a URL, and stopViewFlip is the counterpart to the VISIBLE call made whenever tips are set.
 */
package com.veldatia.one.app.account.ui.fragment.mine

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.belnofen.common_library.account.clickPermissionValidationV4
import com.belnofen.common_library.model.account.VipStatusV2
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.sensor.PersonalCenterSensorsUtils
import kotlinx.android.synthetic.main.layout_home_mine_vip_tip_view.view.*

class HomeMineVipTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Target of both click listeners; null until setData runs, and each listener returns early
    // while it is null.
    private var bannerUrl: String? = null
    private var userData: VipStatusV2? = null

    // Copy of the last tip list shown, compared with each new list so unchanged tips keep their
    // views instead of being inflated again.
    private val viewFlipperList = mutableListOf<String>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_mine_vip_tip_view, this)
        initViewFlipper(context)
        cl_vip_tip.setOnAvoidMultipleClickListener {
            // Here the URL check comes before clickPermissionValidationV4, so a tap without a URL
            // never reaches that call.
            val url = bannerUrl ?: return@setOnAvoidMultipleClickListener
            if (clickPermissionValidationV4()) {
                PersonalCenterSensorsUtils.click_member_center_banner_APP()
                BrowserActivity.comeOnBaby(
                    context,
                    "",
                    UrlParamsUtils.urlAppendParams(url, "page_from", "APP_mine")
                )
            }
        }

        tv_vip_status.setOnAvoidMultipleClickListener {
            // The button runs clickPermissionValidationV4 before checking for a URL, so that call
            // happens even when bannerUrl is still null.
            if (clickPermissionValidationV4()) {
                val url = bannerUrl ?: return@setOnAvoidMultipleClickListener
                PersonalCenterSensorsUtils.click_member_center_banner_APP()
                BrowserActivity.comeOnBaby(
                    context,
                    "",
                    UrlParamsUtils.urlAppendParams(url, "page_from", "APP_mine")
                )
            }
        }
    }

    private fun initViewFlipper(context: Context) {
        view_flipper_tip.setInAnimation(context, R.anim.mine_vf_come_in)
        view_flipper_tip.setOutAnimation(context, R.anim.mine_vf_go_out)
        // 设置两次滚动的间隔
        view_flipper_tip.setFlipInterval(3000)
        // With auto start on, the flipper cycles its children every 3000 ms once they are added by
        // setViewFlipperData.
        view_flipper_tip.isAutoStart = true
    }

    fun setData(vipStatus: VipStatusV2) {
        userData = vipStatus
        // TextUtils.equals returns false for a null state, so a missing state gets the non-VIP
        // colours.
        val isVip = TextUtils.equals("on_going", vipStatus.state) // true是VIP
        setUserBg(isVip)  //设置VIP/未开通背景色相关
        setViewFlipperData(isVip, vipStatus.notice_tips)
        setBtnInfo(vipStatus, isVip)
    }

    private fun setBtnInfo(vipStatus: VipStatusV2, isVip: Boolean) {
        // The activation badge is hidden first so it only stays visible while the state is
        // "inactive".
        img_activation_tip.visibility = View.GONE
        when (vipStatus.state) {
            "on_ready" -> {
                // 未开通
                tv_vip_status.text = "立即入会"
                this.bannerUrl = vipStatus.member_sale_url
            }
            "on_going" -> {
                // 已开通
                tv_vip_status.text = "领取权益"
                this.bannerUrl = vipStatus.member_center_url
            }
            "inactive" -> {
                // 待激活
                img_activation_tip.visibility = View.VISIBLE
                tv_vip_status.text = "激活"
                // Example: state "inactive" with cellphone null or "" opens bind_cellphone_url;
                // with any number set it opens member_active_url.
                this.bannerUrl = if (TextUtils.isEmpty(vipStatus.cellphone)) {
                    vipStatus.bind_cellphone_url
                } else {
                    vipStatus.member_active_url
                }
            }
            else -> {
                // 未开通
                tv_vip_status.text = "立即入会"
                this.bannerUrl = vipStatus.member_sale_url
            }
        }
    }

    private fun setUserBg(isVip: Boolean) {
        if (isVip) {
            cl_vip_tip.setBackgroundResource(R.drawable.img_bg_mine_vip)
            tv_vip_title.setTextColor(Color.parseColor("#41424E"))
            tv_vip_status.setBackgroundResource(R.drawable.shape_bg_41424e)
            tv_vip_status.setTextColor(Color.parseColor("#FFEFC6"))
        } else {
            cl_vip_tip.setBackgroundResource(R.drawable.img_bg_mine_not_vip)
            tv_vip_title.setTextColor(Color.parseColor("#FFDC7B"))
            tv_vip_status.setBackgroundResource(R.drawable.shape_gradient_fff0c6)
            tv_vip_status.setTextColor(Color.parseColor("#B3781B"))
        }
    }

    private fun setViewFlipperData(vip: Boolean, list: List<String>?) {
        //viewFlipper 滚动组件
        if (list == null) {
            // A null list leaves the current tips, their colours and the flipper's visibility call
            // untouched.
            return
        }
        // Example: with the same tips as last time only the text colour changes, so switching
        // between VIP and non-VIP keeps the items. The first call with an empty list equals the
        // empty copy and recolours nothing.
        if (!isListEqual(list, viewFlipperList)) {
            viewFlipperList.clear()
            viewFlipperList.addAll(list)
            view_flipper_tip.removeAllViews()
            view_flipper_tip.clearFocus()
            list.forEach {
                // Inflating with a null parent gives the item no layout params until addView
                // attaches it to the flipper.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_view_flipper_home_mine, null)
                val tvContent = view.findViewById<TextView>(R.id.tv_view_flipper_content)
                tvContent.text = it
                if (vip) {
                    tvContent.setTextColor(Color.parseColor("#6C4200"))
                } else {
                    tvContent.setTextColor(Color.parseColor("#FFDC7B"))
                }
                view_flipper_tip.addView(view)
            }
        } else {
            try {
                val childCount: Int = view_flipper_tip.childCount
                for (i in 0 until childCount) {
                    val tvContent = view_flipper_tip.getChildAt(i)
                        .findViewById<TextView>(R.id.tv_view_flipper_content)
                    if (vip) {
                        tvContent.setTextColor(Color.parseColor("#6C4200"))
                    } else {
                        tvContent.setTextColor(Color.parseColor("#FFDC7B"))
                    }
                }
            } catch (e: Exception) {
            }
        }
        // Called after both branches, so a non-null list always reaches this call, even when it is
        // empty.
        view_flipper_tip.setOnWindowVisibilityChanged(View.VISIBLE)
    }

    // Lists count as equal when they hold the same items in the same order.
    private fun isListEqual(l1: List<String>, l2: List<String>): Boolean {
        // 是否内容变化
        return l1 == l2
    }

    fun stopViewFlip() {
        // Passes GONE where setViewFlipperData passes VISIBLE.
        view_flipper_tip.setOnWindowVisibilityChanged(View.GONE)
    }
}
