/*
 * Shows a bottom-anchored dialog listing DialogSelectBean options and reports the tapped option to
 * whoever listens on the default EventBus. The caller fills the list with updateSelect and then
 * calls show. Once the view exists, initView connects the RecyclerView to a MultiTypeAdapter that
 * shares the same Items list. onActivityCreated then shapes the window into a full-width strip at
 * the bottom with a transparent background and slide animation. Tapping a row posts the bean and
 * dismisses the dialog.
 */
package com.veldatia.tools_library.period_record.ui.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.entity.DialogSelectBean
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MoonSetDialogFragment : BaseDialogFragmentV2() {
    /**
     * The adapter is built on this exact Items instance, so updateSelect must change it in place
     * rather than replace it.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(
            R.layout.dialog_moon_set, container,
            false
        )
    }


    private var recordOn: String? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        fun newInstance(): MoonSetDialogFragment {
            return MoonSetDialogFragment()
        }
    }

    /**
     * Stores recordOn before handing off to the base show, so it is set before any lifecycle
     * callback of the new dialog runs.
     */
    fun show(fragmentManager: FragmentManager, tag: String, recordOn: String?) {
        this.recordOn = recordOn
        super.show(fragmentManager, tag)
    }

    /**
     * Clears and refills the shared list and returns this so it can be chained before show. It
     * sends no adapter notification itself, so calling it before show relies on initView's
     * notifyDataSetChanged to draw the rows.
     */
    fun updateSelect(mutableList: MutableList<DialogSelectBean>): MoonSetDialogFragment {
        items.clear()
        items.addAll(mutableList)
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window is configured only when the dialog has one; otherwise the default dialog
        // layout is kept.
        dialog.let { dialog: Dialog ->
            if (dialog.window != null) {
                dialog.window?.apply {
                    this.setGravity(Gravity.BOTTOM)
                }
                val params: WindowManager.LayoutParams = dialog.window!!.attributes
                dialog.window?.setBackgroundDrawable(
                    ColorDrawable(
                        resources
                            .getColor(R.color.transparent)
                    )
                )
                val dm = DisplayMetrics()
                activity!!.windowManager.defaultDisplay.getMetrics(dm)
                params.gravity = Gravity.BOTTOM
                // Full width with wrapped height makes the dialog a strip along the bottom edge
                // whose height follows the number of rows.
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                dialog.window!!.setAttributes(params)
                dialog.window?.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }

    }

    private fun initView() {
        // The RecyclerView needs a layout manager as well as an adapter before it lays out any
        // rows.
        view.findViewById<RecyclerView>(R.id.recycler_view)
            ?.apply {
                layoutManager = LinearLayoutManager(this@MoonSetDialogFragment.context)
            }
        view.findViewById<RecyclerView>(R.id.recycler_view)?.adapter = multiTypeAdapter

        // The binder for DialogSelectBean is registered before the refresh below, because
        // MultiType must have a binder for every class found in items.
        multiTypeAdapter.register(
            DialogSelectBean::class.java,
            DialogSelectVB(object : DialogSelectListener {
                override fun onSelectListener(item: DialogSelectBean) {
                    // Hand the chosen item to subscribers, then close the dialog
                    EventBus.getDefault().post(item)
                    dismiss()
                }
            })
        )
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * The callback the row binder uses to report a tap back to the owning dialog.
     */
    interface DialogSelectListener {
        fun onSelectListener(item: DialogSelectBean)
    }

    /**
     * Inflates and binds one selectable row; with a null listener, tapping a row does nothing.
     */
    class DialogSelectVB(val listener: DialogSelectListener?) :
        ItemViewBinder<DialogSelectBean, SimpleRcvViewHolder>() {
        override fun onCreateViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): SimpleRcvViewHolder {
            return SimpleRcvViewHolder(
                inflater.inflate(
                    R.layout.item_dialog_common_select,
                    parent,
                    false
                )
            )
        }

        override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: DialogSelectBean) {
            holder.getView<TextView>(R.id.tv_select)
                ?.apply {
                    this.text = item.tabName
                    // isSelect picks between the two colour resources, so the current choice is
                    // drawn differently from the others.
                    this.setTextColor(
                        if (item.isSelect) ContextCompat.getColor(
                            holder.itemView.context, R.color.common_color_F66DA2
                        ) else ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.common_color_373D52
                        )

                    )
                }
            // The click handler is set again on every bind, so a recycled row always reports the
            // item it currently shows.
            holder.itemView.setOnAvoidMultipleClickListener {
                listener?.onSelectListener(item)
            }
        }
    }

}
