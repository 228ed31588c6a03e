/*
 * Tip dialog on a transparent window that closes when its button or its close image is tapped.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.one.R

class CameraCookFoodTipDialog(context: Context?) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_camera_cook_food_tip)
        // Back presses and outside touches are both ignored, so the two click listeners below are
        // the user's only way to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val dialog: SuperButton = findViewById(R.id.btn_experience)
        dialog.setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
        }
    }
}
