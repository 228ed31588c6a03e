/*
 * Bottom-docked dialog that lists RecordFood entries in a RecyclerView and shows how many there
 * are as a red badge on the plate area. A caller hands the list to show(...) or later to
 * refreshData. onViewCreated binds the stored list through a MultiTypeAdapter, and
 * onActivityCreated pins the window to the bottom at full width with a transparent background and
 * the DialogBottomInOut animation. Tapping the plate frame or rl_dinner_plate dismisses the
 * dialog; the complete button dismisses it and posts DinnerPlateCompleteEvent on the default
 * EventBus.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog

import android.graphics.Color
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
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.event.DinnerPlateCompleteEvent
import com.veldatia.one.app.tools.dietsport.ui.viewbinder.AdultDinnerPlateVB
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.model.other.RecordFood
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import q.rorbin.badgeview.QBadgeView

class AdultDinnerPlateDialog : BaseDialogFragment() {

    /**
     * Created in initBadge, so it is null until the view exists; the ?. call in refreshData skips
     * the badge update before then.
     */
    private var mMessageBadge: QBadgeView? = null

    private val items = Items()
    private val adapter = MultiTypeAdapter(items)
    private val adultDinnerPlateVB = AdultDinnerPlateVB()

    /**
     * Holds the caller's list by reference rather than a copy; items is refilled from it in
     * initView and refreshData.
     */
    private var foodList: ArrayList<RecordFood> = arrayListOf()

    companion object {
        fun newInstance() = AdultDinnerPlateDialog()
    }

    /**
     * Call this before the view is created if the list should appear, since initView reads
     * foodList; a null list keeps the previous one, which starts out empty.
     */
    fun show(fragmentManager: FragmentManager, tag: String, list: ArrayList<RecordFood>?) {
        if (list != null) {
            foodList = list
        }
        show(fragmentManager, tag)
    }

    /**
     * A null list is ignored entirely. Example: passing three foods replaces items with those
     * three, redraws the list and sets the badge to 3.
     */
    fun refreshData(list: ArrayList<RecordFood>?) {
        if (list != null) {
            foodList = list
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
            mMessageBadge?.setBadgeNumber(ListUtil.getSize(foodList))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater!!.inflate(R.layout.dialog_adult_dinner_plate, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If the dialog has no window, none of this placement or styling is applied.
        dialog.window?.let {
            it.setGravity(Gravity.BOTTOM) //可设置dialog的位置
            val attributes: WindowManager.LayoutParams = it.attributes
            val window: Window? = dialog.window
            if (window != null) {
                // 设置背景颜色透明
                window.setBackgroundDrawable(
                    ColorDrawable(resources.getColor(R.color.transparent))
                )
                val dm = DisplayMetrics()
                requireActivity().windowManager.defaultDisplay.getMetrics(dm)
                attributes.gravity = Gravity.BOTTOM
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度占满屏幕
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning attributes back is what applies the changed gravity, width and height
                // to the window.
                window.attributes = attributes
                window.setWindowAnimations(R.style.DialogBottomInOut)
            }
        }
    }

    private fun initView() {
        view!!.findViewById<FrameLayout>(R.id.fl_dinner_plate).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<SuperButton>(R.id.btn_complete).setOnAvoidMultipleClickListener {
            dismiss()
            // Posted after dismiss(), so subscribers are notified as the dialog closes.
            EventBus.getDefault().post(DinnerPlateCompleteEvent())
        }
        view!!.findViewById<LinearLayout>(R.id.rl_dinner_plate).setOnAvoidMultipleClickListener {
            dismiss()
        }
        view!!.findViewById<LinearLayout>(R.id.ll_calories).setOnAvoidMultipleClickListener {

        }
        // Nested scrolling is turned off so the list moves with its scrolling parent rather than
        // on its own.
        view!!.findViewById<RecyclerView>(R.id.list_food)?.isNestedScrollingEnabled = false
        view!!.findViewById<RecyclerView>(R.id.list_food)?.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_food)?.adapter = adapter

        // The RecordFood binder is registered before the items are filled and notified; otherwise
        // the adapter would have no binder for these entries.
        adapter.register(RecordFood::class.java, adultDinnerPlateVB)
        items.clear()
        items.addAll(foodList)
        adapter.notifyDataSetChanged()

        // The badge is created last, once the view exists and foodList has been bound.
        initBadge()
    }

    private fun initBadge() {
        mMessageBadge = QBadgeView(context)
        mMessageBadge?.bindTarget(view!!.findViewById<FrameLayout>(R.id.fl_dinner_plate))
        mMessageBadge?.setBadgeTextColor(Color.WHITE)
        mMessageBadge?.setShowShadow(false)
        mMessageBadge?.setBadgeGravity(Gravity.END or Gravity.TOP)
        mMessageBadge?.setBadgeBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.primary_red_color)
        )
        // The badge starts hidden, then setBadgeNumber applies the current size of foodList.
        mMessageBadge?.hide(true)
        mMessageBadge?.setBadgeNumber(ListUtil.getSize(foodList))
    }
}
