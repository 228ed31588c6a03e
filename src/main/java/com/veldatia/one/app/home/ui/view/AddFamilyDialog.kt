/*
 * Shows a bottom sheet with three image buttons: one only closes it, and the other two each log a
 * click event, open the add-baby or add-parent page, then dismiss. The layout is inflated in
 * onCreateView and the listeners are bound in onViewCreated, after the view exists.
 */
package com.veldatia.one.app.home.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.belnofen.common_library.router.toAddParent
import com.belnofen.common_library.router.tools.baby.toAddBabyPage
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class AddFamilyDialog : BaseBottomDialogFragmentV2() {

    companion object {
        fun newInstance() = AddFamilyDialog()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListener()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.dialog_add_family, container, false)
        return view
    }

    /**
     * Must run only after onCreateView has returned a view, since every lookup dereferences view
     * with !!; the ?. skips a listener whose ID is missing from the layout.
     */
    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.img_family_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.img_family_baby)?.setOnAvoidMultipleClickListener {
            SensorsUtils.appClickButton("add_baby")
            toAddBabyPage()
            dismiss()
        }

        view!!.findViewById<ImageView>(R.id.img_family_parent)?.setOnAvoidMultipleClickListener {
            SensorsUtils.appClickButton("add_parent")
            toAddParent()
            dismiss()
        }
    }

}
