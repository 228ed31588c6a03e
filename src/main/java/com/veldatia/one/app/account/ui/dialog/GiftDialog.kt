/*
 * Shows a centered, full-width reward dialog that the user can close only through its OK button. A
 * caller chains setMessage and setOnClickListener before showing; both just store values in fields
 * that onActivityCreated reads once the view exists. That method fixes the window layout, fills
 * the badge image and name from the stored RewardContent, and wires the button to run the callback
 * and then dismiss.
 */
package com.veldatia.one.app.account.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.entity.RewardContent
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class GiftDialog : BaseDialogFragmentV2() {

    /**
     * Optional callback run on OK; when null the button only dismisses.
     */
    var block: (() -> Unit)? = null

    fun setMessage(data: RewardContent): GiftDialog {
        this.rewardContent = data
        return this
    }

    fun setOnClickListener(block: (() -> Unit)): GiftDialog {
        this.block = block
        return this
    }

    /**
     * When this is null the badge and name views keep whatever the layout gives them.
     */
    private var rewardContent: RewardContent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_gift, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = lp
            // Outside touches and the back key both stop closing the dialog, leaving OK as the way
            // out.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            window.attributes.windowAnimations = R.style.DialogBottomInOut
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            rewardContent?.let {
                ImageLoaderProxy.load(it.badge_url, view.findViewById<ImageView>(R.id.iv_badge_url))
                view.findViewById<TextView>(R.id.tv_name).setNoEmptyText(it.name)
            }
            view.findViewById<TextView>(R.id.tv_ok)?.apply {
                setOnAvoidMultipleClickListener {
                    block?.invoke()
                    dismiss()
                }
            }

        }
    }
}
