/*
 * Starts the user-init flow by resetting the flow's progress state on mVm. It then either waits
 * for btn_next or, when showGuide is false, advances at once through nextStep.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.requireView

class UserInitGuideFragment_v785 : BaseUserInitFragment_v785() {
	override fun getLayoutRes(): Int = R.layout.frag_user_init_guide_v785

	override fun initData(savedInstanceState: Bundle?) {}

	/**
	 * Defaults to false, so unless a caller sets it to true before the view is created, the page
	 * advances immediately and the button is never needed.
	 */
	var showGuide: Boolean = false

	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mVm.topProcessEvent.value = false
		mVm.nextAnimation = true
		// Runs before the automatic nextStep below, so the reset always comes before the first
		// step.
		mVm.resetBasicInformationProcess()
		requireView().findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener { nextStep() }
		if (!showGuide) {
			nextStep()
		}
	}

	companion object {
		@JvmStatic
		fun newInstance() = UserInitGuideFragment_v785()
	}
}
