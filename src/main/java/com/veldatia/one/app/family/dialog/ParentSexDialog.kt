/*
 * Lets the user choose a parent's sex from two fixed entries on a wheel in a bottom dialog, and
 * reports the choice over EventBus. The three-argument show seeds the shared ParentSexEvent, and
 * initView selects that entry on the wheel. Each wheel selection then overwrites the event's
 * value, and only the save button posts it.
 */
package com.veldatia.one.app.family.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.veldatia.one.app.family.model.event.ParentSexEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus

class ParentSexDialog : BaseBottomDialogFragmentV2() {
    /**
     * Starts as the first list entry, so an unseeded dialog opens at position 0.
     */
    private var mParentSexEvent = ParentSexEvent("男")
    private val mParentSexList: MutableList<String> = mutableListOf<String>().apply {
        add("男")
        add("女")
    }

    fun show(fragmentManager: FragmentManager, tag: String, sex: String?) {
        // A null sex keeps the current value rather than clearing it.
        sex?.let {
            this.mParentSexEvent.sex = sex
        }
        this.show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.parent_dialog_sex, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initView()
    }

    private fun initView() {
        val typeFace = Typeface.createFromAsset(context!!.assets, "fonts/Montserrat-Bold.otf")
        this.view!!.findViewById<WheelView<String>>(R.id.wheel_method).typeface = typeFace
        this.view!!.findViewById<WheelView<String>>(R.id.wheel_method).setData(mParentSexList)

        // indexOf returns -1 when the event's sex is not one of the two list entries.
        this.view!!.findViewById<WheelView<String>>(R.id.wheel_method).setSelectedItemPosition(mParentSexList.indexOf(this.mParentSexEvent.sex))
        this.view!!.findViewById<WheelView<String>>(R.id.wheel_method).setOnItemSelectedListener { _, _, position ->
            if ( position in 0..(this@ParentSexDialog.mParentSexList.size - 1) ) {
                this@ParentSexDialog.mParentSexEvent.sex = this@ParentSexDialog.mParentSexList[position]
            }
        }


        val tvSave = view!!.findViewById<TextView>(R.id.tv_save)
        tvSave.setOnAvoidMultipleClickListener {
            // Posts the same event instance the wheel has been updating, then dismisses. The close
            // button below dismisses without posting.
            EventBus.getDefault().post(this.mParentSexEvent)
            this.dismiss()
        }

        val ivClose = this.view!!.findViewById<ImageView>(R.id.iv_close)
        ivClose.setOnAvoidMultipleClickListener {
            this.dismiss()
        }
    }

    companion object {
        fun newInstance(): ParentSexDialog {
            return ParentSexDialog()
        }
    }
}
