/*
 * Loading dialog that plays an animated GIF on a transparent window. Back presses and outside
 * touches cannot close it, and it has no click listener, so the caller must dismiss it.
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

class FoodErrorCorrectionDialog(context: Context?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_error_food_loading)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Glide decodes the drawable resource as a GIF into iv_tips. SOURCE caching keeps the
        // original data on disk.
        Glide.with(context).load(R.drawable.icon_error_food_loading).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(findViewById<ImageView>(R.id.iv_tips))
    }
}
