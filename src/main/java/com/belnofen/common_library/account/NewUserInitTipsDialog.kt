/*
 * Bottom-sheet dialog that V1 shows when the A/B flag user_wisdom is set. It inflates
 * common_layout_new_user_init. After onViewCreated it wires btn_next to navigate to the new-user
 * init page and then dismiss itself. Unlike the other two dialogs, it takes no callback from the
 * caller.
 */
package com.belnofen.common_library.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.router.RouterUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.common_library.R
import com.belnofen.common_library.base.BaseBottomDialogFragment

class NewUserInitTipsDialog : BaseBottomDialogFragment() {

    companion object {
        fun newInstance(): NewUserInitTipsDialog {
            return NewUserInitTipsDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater!!.inflate(R.layout.common_layout_new_user_init, container, false)
    }


    override fun onAttach(context: Context?) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // This runs from onViewCreated, so the fragment view already exists. Navigation is started
        // before the dialog dismisses itself.
        view!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            RouterUtils.getPostcard("/account/new_user_init_v785")
                .navigation()
            dismiss()
        }
    }
}
