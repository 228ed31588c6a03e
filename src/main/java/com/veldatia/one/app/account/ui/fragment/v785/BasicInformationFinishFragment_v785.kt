/*
 * Closes the basic-information section. When its view is created it sets topProcessEvent to false,
 * and its button sets basicInformationFinish to true before advancing. Back sets topProcessEvent
 * true again and clears nextAnimation. It never calls setProcess, so the base-class progress undo
 * does nothing here.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import kotlin.jvm.JvmStatic

class BasicInformationFinishFragment_v785 : BaseUserInitFragment_v785() {

    override fun getLayoutRes(): Int {
        return R.layout.frag_basic_information_finish_v785
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVm.topProcessEvent.value = false
        mVm.setPageFrom("BasicInformationFinishPage")
        getView()!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            mVm.basicInformationFinish.value = true
            nextStep()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mVm.topProcessEvent.value = true
        mVm.nextAnimation = false
    }

    companion object {
        @JvmStatic
        fun newInstance(): BasicInformationFinishFragment_v785 {
            return BasicInformationFinishFragment_v785()
        }
    }
}
