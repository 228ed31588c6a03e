/*
 * Tip dialog that shows an animated GIF on a transparent window. Back presses and outside touches
 * cannot close it, but tapping either image does.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import com.veldatia.one.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AnalyzeFoodResultTipDialog(context: Context?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ColorDrawable(0) is fully transparent, so only the layout's own visuals appear instead
        // of the default dialog frame.
        this.window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_analyze_food_result_tip)
        findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            dismiss()
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Glide decodes the drawable resource as a GIF into iv_tips, the same view that dismisses
        // the dialog on tap. SOURCE caching keeps the original data on disk.
        Glide.with(context).load(R.drawable.img_jiaohu_tanchuang).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(findViewById<ImageView>(R.id.iv_tips))
    }
}
