/*
 * A full-height input dialog, anchored at the bottom, for typing a message in a live room. Text is
 * sent through the LiveViewModel shared with the host activity, either from the send button or
 * from the Enter key. initView wires the click and key handlers, shows the soft keyboard after 250
 * ms, and allows tap-outside dismissal only after 500 ms. A successful send hides the keyboard,
 * clears the field and dismisses the dialog.
 */
package com.veldatia.one.app.live.ui.dialog

import android.animation.LayoutTransition
import android.arch.lifecycle.ViewModelProviders
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.veldatia.core.util.Helper
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.R
import com.veldatia.one.app.live.vm.LiveViewModel
import com.veldatia.one.databinding.DialogLiveInputTextBinding
import com.belnofen.common_library.base.BaseVMDialog
import com.belnofen.common_library.coroutine.launchDelay
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

open class SendMsgDialogFragment : BaseVMDialog<DialogLiveInputTextBinding>(R.layout.dialog_live_input_text) {
    override fun setGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setWindowAnimation(): Int {
        return R.style.DialogBottomOut
    }

    /**
     * While false, taps on the container are tracked but do nothing. It becomes true 500 ms after
     * initView.
     */
    private var canDismiss = false
    private lateinit var listener: (String) -> Unit

    /**
     * This is scoped to the activity, so messages reach the same LiveViewModel the room screen
     * uses. The activity!! throws if the model is first read while the dialog is detached.
     */
    private val mVm: LiveViewModel by lazy {
        ViewModelProviders.of(activity!!).get(LiveViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun newInstance(listener: (String) -> Unit): SendMsgDialogFragment {
            return SendMsgDialogFragment().apply {
                this.listener = listener
            }
        }
    }

    override fun initView() {
        // This is reset on each initView, so a re-created view starts locked again until the delay
        // below runs.
        canDismiss = false
        binding.btnSend.setOnClickListener(this)
        binding.layoutContainer.setOnClickListener(this)
        // The CHANGING transition animates the container over 250 ms when its children resize, for
        // example when the keyboard shifts the layout.
        binding.layoutContainer.layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(250L)
        }
        binding.etMessage.setOnKeyListener { v, keyCode, keyEvent ->
            Helper.showLog("keyEvent.keyCode=$keyCode")
            // Enter is consumed and triggers a send. Any other key returns false, so the EditText
            // handles it normally.
            if (keyEvent.keyCode == KeyEvent.KEYCODE_ENTER) {
                sendMessage()
                true
            } else {
                false
            }

        }
        // The keyboard is requested at 250 ms, before outside taps are allowed to close the dialog
        // at 500 ms.
        launchDelay(250) {
            KeyBoardUtils.showSoftInput(binding.etMessage)
        }
        // Taps outside the input only close the dialog once it has settled
        launchDelay(500) {
            canDismiss = true
        }
    }


    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks that fail isValid are still reported to analytics but skip all handling.
        if (!v.isValid()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        super.onClick(v)
        if (v?.id == R.id.btnSend) {
            sendMessage()
        } else if (v?.id == R.id.layout_container) {
            if (!canDismiss) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return
            }
            KeyboardUtil.hideKeyboard(binding.etMessage)
            dismiss()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun sendMessage() {
        // Only a truly empty field is rejected. Whitespace-only text such as " " passes the
        // isEmpty check and is sent.
        val content = binding.etMessage.text.toString()
        if (content.isEmpty()) {
            return
        }
        KeyboardUtil.hideKeyboard(binding.etMessage)
        mVm.sendMsg(content)
        // The field is cleared after the view model has the content, so the text is not lost
        // before sendMsg.
        binding.etMessage.text = null
        dismiss()
    }
}
