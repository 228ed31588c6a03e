/*
 * Bottom-anchored picker dialog that shows logistics company names on a wheel and returns the
 * chosen one through selectedCallback. newInstance stores the default name and the list in the
 * arguments. onViewCreated closes the dialog if the list is empty; otherwise initView preselects
 * the default and tracks wheel changes in corp. onActivityCreated styles the window as a
 * full-width sheet at the bottom. The callback lives in a plain field rather than the arguments,
 * so the caller sets it after newInstance.
 */
package com.veldatia.one.app.order.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.R
import com.belnofen.common_library.base.BaseDialogFragment

class RefundLogisticsSelectDialogFragment : BaseDialogFragment() {

    /**
     * Called only by the save button. If it is null, the choice is dropped when the dialog closes.
     */
    var selectedCallback: ((corp: String) -> Unit)? = null

    /**
     * Current wheel choice. initView sets it, and the wheel listener updates it.
     */
    private var corp: String = ""

    companion object {

        fun newInstance(default: String, data: List<String>): RefundLogisticsSelectDialogFragment {
            return RefundLogisticsSelectDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("default", default)
                    putStringArrayList("data", ArrayList(data))
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.dialog_refund_logistics_select, container, false)
    }


    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data: List<String> = arguments?.getStringArrayList("data") ?: emptyList()
        val defaultValue = arguments?.getString("default") ?: ""
        if (data.isEmpty()) {
            dismiss()
        } else {
            initView(defaultValue, data)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Pins the window to the bottom, clears its background and decor padding, makes it full
        // width with content height, and applies the bottom slide animation.
        dialog.window?.also {
            val dialogWindow = it
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.attributes
            dialog.window?.run {
                this.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.transparent)))
                val dm = DisplayMetrics()
                val wm = requireActivity().windowManager
                wm.defaultDisplay.getMetrics(dm)
                this.decorView.setPadding(0, 0, 0, 0)
                lp.gravity = Gravity.BOTTOM
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = lp
                setWindowAnimations(R.style.DialogBottomInOut) //设置窗口弹出动画
            }
        }

    }

    private fun initView(defaultValue: String, data: List<String>) {
        // The wheel starts on the first item. If the default appears more than once, the last
        // match wins. For example, [A, B, A] with default A selects index 2. A default not in the
        // list leaves index 0.
        var defaultIndex = 0
        corp = data[0]
        data.forEachIndexed { index, str ->
            if (TextUtils.equals(str, defaultValue)) {
                corp = str
                defaultIndex = index
            }
        }
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).setData(data)
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity).selectedItemPosition = defaultIndex
        requireView().findViewById<WheelView<String>>(R.id.wheel_capacity)
            .setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                override fun onItemSelected(view: WheelView<*>?, item: Any?, position: Int) {
                    // The position indexes the same list given to setData, so it stays within
                    // range.
                    corp = data[position]
                }
            })

        requireView().findViewById<ImageView>(R.id.iv_close).setOnAvoidMultipleClickListener {
            this.dismiss()
        }

        // If the wheel never moved, corp is still the default or the first item.
        requireView().findViewById<TextView>(R.id.tv_save).setOnAvoidMultipleClickListener {
            selectedCallback?.invoke(corp)
            dismiss()
        }

    }


}
