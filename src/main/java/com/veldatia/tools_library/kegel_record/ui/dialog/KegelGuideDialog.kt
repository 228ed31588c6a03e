/*
 * Shows a bottom-sheet guide that steps through pages supplied by KegelGuideHelper, with the page
 * picked by currentPosition. The next button either moves to the next page or, on the last page,
 * dismisses the sheet. In first-run mode, closing reports the 1-based page reached, and finishing
 * reports "5" and opens Kegel training. Listeners are attached before the list is loaded, which
 * works because they read list only when tapped.
 */
package com.veldatia.tools_library.kegel_record.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.kegel_record.entity.KegelGuideBean
import com.veldatia.tools_library.kegel_record.util.KegelGuideHelper
import com.belnofen.common_library.router.toKegelTrainActivity
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class KegelGuideDialog : BaseBottomDialogFragmentV2() {
    companion object {
        const val KEY_IS_FIRST = "key_is_first"
        /**
         * Passes the first-run flag through the fragment arguments, so it is restored along with
         * the fragment.
         */
        fun newInstance(isFirst: Boolean): KegelGuideDialog {
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_FIRST, isFirst)
            val dialog = KegelGuideDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private var currentPosition = 0
    private var list: List<KegelGuideBean>? = null

    /**
     * Reads the flag on first use, so arguments must already be set, as newInstance does.
     */
    private val mIsFirst: Boolean by lazy {
        arguments!!.getBoolean(KEY_IS_FIRST, false)
    }

    private val mHelper = KegelGuideHelper()

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
        list = mHelper.getList(mIsFirst)
        initView()
    }

    private fun initView() {
        try {
            // Any exception, such as an out-of-range index on an empty list, is swallowed, and the
            // views keep their previous content.
            val bean = list!![currentPosition]
            view!!.findViewById<ImageView>(R.id.img_1).setImageResource(bean.img)
            view!!.findViewById<TextView>(R.id.tv_1).text = bean.title
            view!!.findViewById<TextView>(R.id.tv_2).text = bean.content
            view!!.findViewById<SuperButton>(R.id.btn_next).text = bean.buttonText
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_kegel_guide, container, false)
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.img_close)?.setOnAvoidMultipleClickListener {
            if (mIsFirst) {
                // Sends the 1-based page number, so closing on the second page sends "2".
                PregnancySensorsUtils.app_first_kegel_guide_finished((currentPosition+1).toString())
            }
            dismiss()
        }
        view!!.findViewById<SuperButton>(R.id.btn_next)?.setOnAvoidMultipleClickListener {
            // For three pages, a tap at position 2 ends the guide. An empty list gives 0 >= -1, so
            // it dismisses at once.
            if (currentPosition >= list!!.size - 1) {
                dismiss()
                if (mIsFirst) {
                    PregnancySensorsUtils.app_first_kegel_guide_finished("5")
                    toKegelTrainActivity(1, true)
                }
            } else {
                // Increments the position before initView redraws, so the new page is the one
                // shown.
                currentPosition++
                initView()
            }
        }
    }
}
