/*
 * Shows a GIF loading dialog that the user cannot close. Back presses and outside touches are
 * turned off, and nothing in this dialog calls dismiss, so whoever shows it must dismiss it.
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

class FoodErrorCorrectionDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_error_food_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The GIF's source data is cached on disk and played in iv_tips.
        Glide.with(context).load(R.drawable.icon_error_food_loading).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findViewById<ImageView>(R.id.iv_tips))
    }
}
