/*
 * Shows three lines of text from a PregnancyListPostRsp in a centred dialog that is as wide as the
 * screen and has a transparent window background. newInstance copies doc1, doc2 and doc3 into the
 * arguments Bundle, and onAttach reads them back into the fields. Because onAttach runs before the
 * view exists, the fields are already filled when onViewCreated writes them into tv_1, tv_2 and
 * tv_3. Tapping the close icon posts a CheckListProgressDialogCloseEvent on the default EventBus
 * and then dismisses the dialog.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyListPostRsp
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus

class CheckListProgressDialog : BaseDialogFragmentV2() {
    /**
     * These three fields are filled only in onAttach and are never null afterwards.
     */
    private var doc1 = ""
    private var doc2 = ""
    private var doc3 = ""

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // When newInstance got a null bean, bean?.doc1 was stored as null, so getString returns
        // null here and the elvis operator turns it into an empty string.
        doc1 = arguments.getString(DOC1) ?: ""
        doc2 = arguments.getString(DOC2) ?: ""
        doc3 = arguments.getString(DOC3) ?: ""
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_1).text = doc1
        requireView().findViewById<TextView>(R.id.tv_2).text = doc2
        requireView().findViewById<TextView>(R.id.tv_3).text = doc3
        requireView().findViewById<ImageView>(R.id.img_close).setOnAvoidMultipleClickListener {
            // The event is posted before dismiss() is called.
            EventBus.getDefault().post(CheckListProgressDialogCloseEvent())
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_check_list_progress_view, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is adjusted here, after the view has been built, and only when the dialog has
        // a window.
        val window = dialog.window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val lp: WindowManager.LayoutParams = window.attributes
            // The width is the full screen width from ViewUtils and the height fills the parent,
            // which together with CENTER gravity spans the window across the screen.
            lp.width = ViewUtils.getScreenWidth(activity)
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            window.attributes = lp

            // 设置透明背景
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }
    }

    companion object {
        const val DOC1 = "doc1"
        const val DOC2 = "doc2"
        const val DOC3 = "doc3"

        /**
         * bean defaults to null; in that case all three keys hold null and every text view ends up
         * blank.
         */
        fun newInstance(bean: PregnancyListPostRsp? = null): CheckListProgressDialog {
            val dialog = CheckListProgressDialog()
            val bundle = Bundle()
            bundle.putString(DOC1, bean?.doc1)
            bundle.putString(DOC2, bean?.doc2)
            bundle.putString(DOC3, bean?.doc3)
            dialog.arguments = bundle
            return dialog
        }
    }
}
