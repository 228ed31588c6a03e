/*
 * Shows a tip layout as a dialog pinned to the bottom of the screen with only a close button to
 * interact with. onCreateView inflates the layout, and onViewCreated wires the close icon to
 * dismiss. onActivityCreated then, once the dialog window exists, sizes it to full screen width
 * and content height and clears its background.
 */
package com.veldatia.one.app.shop.ui.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class GoodsTipBottomDialog : BaseDialogFragmentV2() {

    companion object {
        fun newInstance(): GoodsTipBottomDialog {
            return GoodsTipBottomDialog()
        }
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getView() is non-null here because onCreateView has just returned the inflated layout.
        val ivClose = getView()!!.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_shop_goods_tip, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.BOTTOM)
            val layoutParams = window.attributes
            // Full screen width overrides the default dialog inset width.
            layoutParams.width = ViewUtils.getScreenWidth(activity)
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = layoutParams
            // Transparent so only the layout's own background is drawn around the content.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
