/*
 * Shows a bottom sheet whose wheel is filled with the family roles returned by
 * FamilyRoleHelper.getLocalFamilyList(), and passes the role chosen at save time to a callback.
 * Callers set the callback through setUserListener before the user taps save. Otherwise the choice
 * is dropped, and save only closes the sheet.
 */
package com.veldatia.one.app.tools.weight.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.model.family.FamilyRoleBean
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class WeightClaimAccountDialog : BaseBottomDialogFragmentV2() {

    /**
     * Stays null until setUserListener is called.
     */
    private var listener: ((FamilyRoleBean?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater parameter is nullable here. When it is null, no view is built and null is
        // returned.
        val rootView = inflater?.inflate(R.layout.dialog_weight_calim_account, container, false)
        return rootView
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView relies on requireView(), so it can only run once the view exists, which is why
        // it runs here and not in onCreateView.
        initView()
    }

    private fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            // The listener gets null when the wheel is missing or has no selected item. The
            // listener runs before dismiss().
            listener?.invoke(requireView().findViewById<WheelView<FamilyRoleBean>>(R.id.wheel_account)?.getSelectedItemData())
            dismiss()
        }
        // The roles are loaded again each time the view is created. If the layout has no
        // wheel_account, the list is fetched but not shown.
        val list = FamilyRoleHelper.getLocalFamilyList()
        requireView().findViewById<WheelView<FamilyRoleBean>>(R.id.wheel_account)?.setData(list)

    }

    /**
     * Returns the same dialog so the call can be chained, e.g. newInstance().setUserListener {
     * role -> ... }.
     */
    fun setUserListener(listener: (FamilyRoleBean?) -> Unit): WeightClaimAccountDialog {
        this.listener = listener
        return this
    }

    companion object {
        fun newInstance(): WeightClaimAccountDialog {
            val fragment = WeightClaimAccountDialog()
            return fragment
        }
    }
}
