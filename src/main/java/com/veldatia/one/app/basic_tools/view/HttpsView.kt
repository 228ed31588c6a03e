/*
 * A debug tools view with a single checkbox bound to BlackTech's local-HTTPS setting. The checkbox
 * starts from the stored value. Each toggle writes the new value back, resets the timeout counter
 * when turning HTTPS on, and reports the new state in a Snackbar.
 */
package com.veldatia.one.app.basic_tools.view

import android.content.Context
import android.support.design.widget.Snackbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veldatia.core.http.BlackTech
import com.veldatia.one.R
import com.veldatia.one.app.basic_tools.base.BaseToolsView
import kotlinx.android.synthetic.main.basic_layout_https.view.*

class HttpsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : BaseToolsView(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.basic_layout_https, this)
        // The stored value is applied before the listener is attached, so the initial state causes
        // no write and no Snackbar.
        cb_open_https.isChecked = BlackTech.isLocalhttps()
        cb_open_https.setOnCheckedChangeListener { compoundButton, open ->
            BlackTech.setLocalHttps(open)
            if (open) {
                // The counter is reset only when enabling; disabling leaves sTimeoutCount as it
                // was.
                BlackTech.sTimeoutCount = 0
            }
            val text = String.format("本地 HTTPS 已%s", if (open) "开启" else "关闭")
            showMessage(cb_open_https, text)
        }
    }

    private fun showMessage(view: View, message: String) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
    }
}
