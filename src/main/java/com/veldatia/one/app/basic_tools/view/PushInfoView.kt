/*
 * Debug tool view that shows the push client id and copies it to the clipboard on a long press,
 * confirming with a toast.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import com.veldatia.one.app.basic_tools.util.PushUtil
import com.veldatia.one.utils.TimeLineUtility
import kotlinx.android.synthetic.main.basic_layout_push_info.view.*

class PushInfoView @JvmOverloads constructor(context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : BaseToolsView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater
                .from(context)
                .inflate(R.layout.basic_layout_push_info, this)

        // A null id from the SDK leaves the text empty.
        tv_get_cid?.text = PushUtil.getClientid(context)
        tv_get_cid.setOnLongClickListener {
            TimeLineUtility.copyText(context, tv_get_cid.text.toString())
            BHToastUtil.show("Cid已复制到剪切板")
            // Returning false marks the long click as not consumed, so the view's normal handling
            // continues after the copy.
            return@setOnLongClickListener false
        }
    }
}
