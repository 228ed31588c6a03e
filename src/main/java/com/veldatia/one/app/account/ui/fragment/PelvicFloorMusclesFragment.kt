/*
 * Runs an onboarding step inside NewUserInitActivity where the user ticks pelvic-floor symptoms
 * before moving on. The User comes from the fragment arguments. The rows come from a fixed array
 * handed to NewSpecialCaseListAdapter in onActivityCreated, and the adapter's listener turns the
 * next button's selected state on or off. next() writes the positions of ticked rows onto the user
 * and asks the activity for the rectus abdominis step. Going back clears the adapter and the
 * user's answer and asks the activity to remove this step.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity
import com.veldatia.one.app.account.ui.adapter.NewSpecialCaseListAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.account.SpecialCaseData
import com.veldatia.one.model.User
import com.belnofen.common_library.utils.ViewUtils

import kotlin.TypeCastException

/**
 * 骨盆底肌
 */
class PelvicFloorMusclesFragment : BaseFragment() {

    /**
     * Set through newInstance and kept in arguments, so a recreated fragment gets it back.
     */
    private var adapter: NewSpecialCaseListAdapter? = null
    /**
     * Read back from arguments in onCreate, which replaces the value newInstance set directly.
     */
    private var user: User? = null

    /**
     * The order here matters, because next() saves row positions rather than texts.
     */
    private var array = arrayOf(
        SpecialCaseData("无", false),
        SpecialCaseData("咳嗽、打喷嚏、大笑时漏尿", false),
        SpecialCaseData("弯腰或举起重物时漏尿", false),
        SpecialCaseData("在小便前，突然冲动性尿急漏尿", false)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        user = arguments?.getSerializable("user") as User?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pelvic_floor_muscles, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NewUserInitActivity).setTitle("设置健康目标")
        this.view!!.findViewById<TextView>(R.id.btn_next).setOnAvoidMultipleClickListener {
            next()
        }
        // On the first pass the adapter is still null, since it is built in onActivityCreated,
        // which runs after this. The button then starts unselected, and only an adapter kept from
        // an earlier view can turn it on here.
        this.view!!.findViewById<TextView>(R.id.btn_next).isSelected = false
        adapter?.specialCaseList?.forEach {
            if (it.selected) {
                this.view!!.findViewById<TextView>(R.id.btn_next).isSelected = true
            }
        }
    }

    private fun next() {
        // Adds a second guard against repeated taps on top of the click listener, and ignores taps
        // once the fragment is being removed.
        if (!isRemoved && !ViewUtils.isFastDoubleClick()) {
            val selectedList = adapter?.specialCaseList
            val stringList = mutableListOf<String>()
            selectedList?.forEachIndexed { index, specialCaseData ->
                if (specialCaseData.selected) {
                    // Positions are stored as strings; with the first and third rows ticked the
                    // result is ["0","2"].
                    stringList.add(index.toString())
                }
            }
            // With nothing ticked the tap does nothing and the user stays on this step.
            if (stringList.size > 0) {
                (activity as NewUserInitActivity).run {
                    this@PelvicFloorMusclesFragment.user?.pelvic_floor_muscle = stringList.toTypedArray()
                    toRectusAbdominisFragment()
                }
            }
        }
    }

    /**
     * initView runs here rather than in onViewCreated, which is why the adapter is still null when
     * onViewCreated checks it.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.list_special_case)?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        if (adapter == null) {
            adapter = NewSpecialCaseListAdapter(
                    context,
                    object : NewSpecialCaseListAdapter.SpecialCaseListener {
                        override fun selected(isSelected: Boolean) {
                            view!!.findViewById<TextView>(R.id.btn_next)?.isSelected = isSelected
                        }
                    }
            )
        }
        adapter?.specialCaseList = array.toMutableList()
        view!!.findViewById<RecyclerView>(R.id.list_special_case)
                ?.adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        try {
            // resetData runs before the cast, so the selection is cleared even if the cast throws.
            // Only TypeCastException is caught.
            adapter?.resetData()
            (activity as NewUserInitActivity).run {
                this@PelvicFloorMusclesFragment.user?.pelvic_floor_muscle = null
                removePelvicFloorMusclesFragment()
            }
        } catch (e: TypeCastException) {
        }
    }

    companion object {

        /**
         * Sets the field for immediate use and also puts the user in arguments, so onCreate finds
         * it again.
         */
        fun newInstance(user: User): PelvicFloorMusclesFragment {
            val fragment = PelvicFloorMusclesFragment()
            fragment.user = user
            fragment.arguments = Bundle().apply { putSerializable("user", user) }
            return fragment
        }

    }
}
