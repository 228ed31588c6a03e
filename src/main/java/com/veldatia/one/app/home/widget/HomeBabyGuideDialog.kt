/*
 * The dialog takes the month and baby id as arguments through showDialog, reads them back when its
 * view is created, and uses them for the title and the record button. Both buttons dismiss it.
 */
package com.veldatia.one.app.home.widget

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.router.tools.baby.toBabyFeedRecordActivity
import com.veldatia.one.R

/**
 * Shown on the home page after a baby is added: leads to the feeding record of that baby, set up
 * for the baby's age in months.
 */
class HomeBabyGuideDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_home_baby_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments both values fall back to 0.
        val month = arguments?.getInt(KEY_MONTH) ?: 0
        val babyId = arguments?.getInt(KEY_BABY_ID) ?: 0
        view.findViewById<TextView>(R.id.tv_baby_guide_title).text = "宝宝${month}个月啦，记录喂养吧"
        view.findViewById<View>(R.id.tv_baby_guide_record).setOnClickListener {
            // The id goes to the record screen as a string, together with the month.
            toBabyFeedRecordActivity(babyId.toString(), month)
            // dismissAllowingStateLoss does not throw when the host has already saved its state,
            // as can happen after navigating away.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.iv_baby_guide_close).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val KEY_MONTH = "month"
        private const val KEY_BABY_ID = "baby_id"

        /**
         * Arguments are placed in a Bundle rather than in fields, so they are restored when the
         * system recreates the dialog.
         */
        fun showDialog(manager: FragmentManager, month: Int, babyId: Int) {
            val dialog = HomeBabyGuideDialog()
            dialog.arguments = Bundle().apply {
                putInt(KEY_MONTH, month)
                putInt(KEY_BABY_ID, babyId)
            }
            dialog.show(manager, "HomeBabyGuideDialog")
        }
    }
}
