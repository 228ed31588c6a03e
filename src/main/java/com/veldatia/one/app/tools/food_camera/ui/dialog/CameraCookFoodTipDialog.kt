/*
 * Shows a cook-food tip dialog on a transparent window that ignores back presses and outside
 * touches. It closes only through the experience button or the close image, and both of them call
 * dismiss.
 */
package com.veldatia.one.app.tools.food_camera.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView

import com.allen.library.SuperButton
import com.veldatia.one.R

class CameraCookFoodTipDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_camera_cook_food_tip)
        // With both kinds of cancel turned off, the two click listeners below are the dialog's
        // only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<SuperButton>(R.id.btn_experience).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }
}
