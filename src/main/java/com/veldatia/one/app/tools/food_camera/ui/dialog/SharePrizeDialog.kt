/*
 * Shows a share-reward dialog at 72% of the display width that only its close button dismisses.
 * onCreate reads shareData once to fill the prompt text and load the image. A null shareData, or
 * null nested fields, leave those views unset.
 */
package com.veldatia.one.app.tools.food_camera.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R
import com.veldatia.one.model.course.SharePages
import com.makeramen.roundedimageview.RoundedImageView

class SharePrizeDialog(context: Context) : Dialog(context) {

    /**
     * Set this before the first show, because it is read only in onCreate and later changes don't
     * reach the views.
     */
    var shareData: SharePages? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_prize_tip)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设备宽度 * 0.72
        val d: Display? =  window?.windowManager?.defaultDisplay
        val p: WindowManager.LayoutParams? = window?.attributes
        p?.let { params ->
            d?.let {
                // For example, a 1080-pixel-wide display gives 777.6, which toInt truncates to
                // 777.
                params.width = (d.width * 0.72).toInt()
            }
        }
        // Writing the attributes back to the window is what applies the new width.
        window?.attributes = p
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<SuperButton>(R.id.sbt_close).setOnClickListener{
            dismiss()
        }
        shareData?.let { data ->
            findViewById<TextView>(R.id.tv_share_content)?.text = data.data?.share_pop_up?.prompt
            findViewById<RoundedImageView>(R.id.iv_tips)?.let { imageView ->
                ImageLoaderProxy.load(context, data.data?.share_pop_up?.img_url, imageView)
            }
        }
    }
}
