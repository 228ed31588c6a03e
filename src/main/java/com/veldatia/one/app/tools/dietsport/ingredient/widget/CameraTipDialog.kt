/*
 * Shows a camera tip dialog that closes only through its two buttons.
 */
package com.veldatia.one.app.tools.dietsport.ingredient.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.allen.library.SuperButton
import com.veldatia.one.R
import android.widget.ImageView

class CameraTipDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A colour of 0 is fully transparent, so the default window background is removed behind
        // the layout.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_camera_tip)
        // Together, both flags block outside taps and the back key, leaving btn_experience and
        // img_close as the only ways out.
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
