/*
 * Lets the user remove one member from the circle. The member's userId comes in through the route
 * and is injected in initData. The user can pick any of four reasons, tick a checkbox and type
 * extra text. Each reason toggle flips its flag and restyles its view. Tapping remove packs the
 * flags, checkbox state and text into a RemoveCycleMemberBody for the view model. On success the
 * screen shows a toast, broadcasts an event and closes.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.bean.RemoveCircleFriendVM
import com.veldatia.one.app.companionCircle.event.RemoveCycleMemberEvent
import com.veldatia.one.app.companionCircle.ui.widget.showCircleToast
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.companionCircle.RemoveCycleMemberBody
import de.greenrobot.event.EventBus
import android.arch.lifecycle.Observer
import kotlinx.android.synthetic.main.layout_remove_friend.*

@Route(path = "/community/remove_circle_friend")
class RemoveCircleFriendActivity : BaseCommonActivity<RemoveCircleFriendVM>() {

    // Each flag records whether one reason view is selected. All start unselected, only their own
    // click handlers change them, and they are sent unchanged in the request body.
    private var selectFirstReason = false
    private var selectSecondReason = false
    private var selectThirdReason = false
    private var selectFourthReason = false
    // Copied from the "userId" intent extra during injection; keeps 0 if the extra is absent.
    @Autowired(name = "userId")
    @JvmField
    var userId: Long = 0L

    override fun initData(savedInstanceState: Bundle?) {
        // Must run before userId is used, because this call is what copies the route extra into
        // the field.
        ARouter.getInstance().inject(this)
        // On success, posting RemoveCycleMemberEvent lets subscribers elsewhere react before this
        // screen finishes.
        mVm.removeSuccessEvent.observe(this, Observer {
            showCircleToast(this, "已移除")
            EventBus.getDefault().post(RemoveCycleMemberEvent())
            finish()
        })
    }

    override fun providerVM(): Class<RemoveCircleFriendVM> {
        return RemoveCircleFriendVM::class.java
    }

    override fun loadData() {

    }

    override fun initView() {
        // Flipping the flag first and then restyling from it keeps view and flag in step; for
        // example, two taps leave the reason unselected and grey again.
        tv_reason_first.setOnAvoidMultipleClickListener {
            selectFirstReason = !selectFirstReason
            selectReason(tv_reason_first, selectFirstReason)
        }
        tv_reason_second.setOnAvoidMultipleClickListener {
            selectSecondReason = !selectSecondReason
            selectReason(tv_reason_second, selectSecondReason)
        }
        tv_reason_third.setOnAvoidMultipleClickListener {
            selectThirdReason = !selectThirdReason
            selectReason(tv_reason_third, selectThirdReason)
        }
        tv_reason_fourth.setOnAvoidMultipleClickListener {
            selectFourthReason = !selectFourthReason
            selectReason(tv_reason_fourth, selectFourthReason)
        }
        // The whole row toggles the checkbox, and its state is read only at the moment the request
        // is built.
        ll_checkbox.setOnAvoidMultipleClickListener {
            checkbox.isChecked = !checkbox.isChecked
        }
        tv_remove.setOnAvoidMultipleClickListener {
            var extraReason = et_reason.editableText.toString()
            if (TextUtils.isEmpty(extraReason)) {
                extraReason = ""
            }
            // Sends the current selections; the success result comes back through
            // removeSuccessEvent, observed in initData.
            mVm.removeCycleMember(this, RemoveCycleMemberBody(userId, selectFirstReason,
                    selectSecondReason, selectThirdReason, selectFourthReason, checkbox.isChecked, extraReason))
        }
    }

    // Selected means an outlined background, fake-bold text and the accent color; unselected
    // restores the plain background, normal weight and grey text.
    private fun selectReason(reasonTv: TextView, select: Boolean) {
        if (select) {
            reasonTv.setBackgroundResource(R.drawable.shape_round_line_v1)
            reasonTv.paint.isFakeBoldText = true
            reasonTv.setTextColor(ContextCompat.getColor(this, R.color.common_color_00C4B3))
        } else {
            reasonTv.setBackgroundResource(R.drawable.shape_round_v2)
            reasonTv.paint.isFakeBoldText = false
            reasonTv.setTextColor(ContextCompat.getColor(this, R.color.common_color_A8ACBC))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_remove_friend
    }


}
