/*
 * Shows a tip dialog with an animated GIF that back presses and outside touches cannot close. It
 * closes only when the user taps either the GIF image or the close icon, because both call
 * dismiss.
 */
package com.veldatia.one.app.tools.food_camera.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView

import com.veldatia.one.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AnalyzeFoodResultTipDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing the window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_analyze_food_result_tip)
        findViewById<ImageView>(R.id.iv_tips).setOnClickListener {
            dismiss()
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
        // Glide decodes the drawable as a GIF, caches its source data on disk, and plays it in the
        // same iv_tips view that dismisses on tap.
        Glide.with(context).load(R.drawable.img_jiaohu_tanchuang).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findViewById<ImageView>(R.id.iv_tips))
    }
}
