package com.veldatia.one.player.cover

import android.content.Context
import android.view.View
import com.veldatia.one.R

/**
 * The plain controller over course and goods videos; its back button (shown when the group value
 * "controller_top_enable" is set, i.e. full screen) sends receiver event -100.
 */
class BaseControllerCoverV2(context: Context?) : BaseControllerCover(context!!) {

    override fun onCreateCoverView(context: Context): View {
        return View.inflate(context, R.layout.layout_controller_cover, null)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        view.findViewById<View>(R.id.iv_controller_back)?.let {
            it.visibility = if (groupValue?.getBoolean("controller_top_enable") == true) View.VISIBLE else View.GONE
            it.setOnClickListener { notifyReceiverEvent(EVENT_BACK, null) }
        }
    }
}
