/*
 * Asks for the delivery method with two image buttons and advances right after a choice. Each
 * listener first writes "eutocia" or "cesarean_section" into user's delivery_method and then calls
 * selectMethod. selectMethod sets the selected state on both images and calls nextStep. Going back
 * clears delivery_method to an empty string.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class DeliveryMethodFragment_v785 : BaseUserInitFragment_v785(){
    override fun getLayoutRes(): Int {
        return R.layout.frag_delivery_method_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        switchAnimation(requireView().findViewById<LinearLayout>(R.id.ll_special_stage))
        mVm.setPageFrom("DeliveryMethodPage")

        requireView().findViewById<ImageView>(R.id.btn_normal_delivery).setOnAvoidMultipleClickListener {
            user?.delivery_method = "eutocia"
            selectMethod(true)
        }

        requireView().findViewById<ImageView>(R.id.btn_cesarean_section).setOnAvoidMultipleClickListener {
            user?.delivery_method = "cesarean_section"
            selectMethod(false)
        }
    }

    /**
     * 选择分娩方式, 自动跳转到下一页；
     * eutocia 顺产；cesarean_section 剖腹产
     * @param isNormalDelivery 是否是顺产
     */
    private fun selectMethod(isNormalDelivery: Boolean) {
        // Both images are written on every call, so exactly one stays selected. For example,
        // passing false marks btn_cesarean_section and unmarks btn_normal_delivery.
        if (isNormalDelivery) {
            requireView().findViewById<ImageView>(R.id.btn_normal_delivery)?.isSelected = true
            requireView().findViewById<ImageView>(R.id.btn_cesarean_section)?.isSelected = false
        } else {
            requireView().findViewById<ImageView>(R.id.btn_normal_delivery)?.isSelected = false
            requireView().findViewById<ImageView>(R.id.btn_cesarean_section)?.isSelected = true
        }
        // nextStep runs on every tap, even when the already-selected method is tapped again, so
        // one tap is enough to move on.
        nextStep()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This runs after the base back handling and removes the stored method.
        user?.delivery_method = ""
    }

    companion object{
        @JvmStatic
        fun newInstance(): DeliveryMethodFragment_v785 {
            return DeliveryMethodFragment_v785()
        }
    }
}
