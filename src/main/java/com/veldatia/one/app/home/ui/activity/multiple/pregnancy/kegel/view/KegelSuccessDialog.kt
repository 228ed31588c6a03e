/*
 * Shows a closing dialog once a Kegel training finishes. Its only control is the close icon, which
 * dismisses the dialog and posts true on the key_kegel_train_finish bus key for any observer. The
 * layout is inflated in onCreateView, the click listener is attached in onViewCreated, and the
 * window is sized in onActivityCreated.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2

class KegelSuccessDialog : BaseDialogFragmentV2() {

    companion object {
        fun newInstance(): KegelSuccessDialog {
            return KegelSuccessDialog()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.apply {
            findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
                dismiss()
                // The event key is a literal string rather than a shared constant, so observers
                // must use exactly this text.
                LiveDataBus.get().with("key_kegel_train_finish").value = true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_kegel_success_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Makes the window screen-wide and full-height with a transparent background; dialog!!
        // assumes the base class has created a dialog before this callback.
        dialog!!.window?.let { window ->
            window.setGravity(Gravity.CENTER)
            window.attributes = window.attributes.apply {
                width = ViewUtils.getScreenWidth(activity)
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }
}
