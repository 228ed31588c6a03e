/*
 * One step of the new-user setup flow hosted by NewUserInitActivity. It lists fixed weight-loss
 * stage labels and enables the next button once the adapter reports a selection. On next, it
 * writes the chosen stage into the User given to newInstance and asks the activity to show the
 * special-case step. onViewCreated wires the button, and onActivityCreated then builds the list. A
 * back press asks the activity to remove this fragment.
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
import com.veldatia.one.app.account.ui.adapter.CurrentStatusListAdapter
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.model.User
import com.belnofen.common_library.utils.ViewUtils
import kotlinx.android.synthetic.main.fragment_profile_current_status.*

class CurrentStatusFragment : BaseFragment() {

    private var adapter: CurrentStatusListAdapter? = null
    // saveData maps positions 0 to 3 to stages 1 to 4. The last entry and any other index map to
    // 0.
    private var defaultArray = arrayOf("刚开始减重", "减重平台期", "减重成功，巩固阶段", "多次减重后反弹", "以上都不符合")
    private var user: User? = null

    companion object {
        /**
         * The User is kept by reference, so saveData changes the caller's own object.
         */
        fun newInstance(user: User): CurrentStatusFragment {
            val fragment = CurrentStatusFragment()
            fragment.user = user
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_current_status, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as NewUserInitActivity).setTitle("设置健康目标")
        btn_next.setOnAvoidMultipleClickListener {
            next()
        }
        // Starts deselected; the adapter's selected callback switches it as the user picks or
        // clears an entry.
        btn_next.isSelected = false
    }

    private fun next() {
        // isFastDoubleClick adds a second double-click check on top of the avoid-multiple-click
        // listener.
        if (isRemoved || ViewUtils.isFastDoubleClick()) return
        // A null adapter or a selectIndex of -1 means nothing is chosen, so the step does not
        // advance.
        if ((adapter?.selectIndex ?: -1) == -1) return
        val activity = activity as NewUserInitActivity
        // The stage is stored on the User before the activity switches fragments.
        saveData()
        activity.toSpecialCaseFragment()
    }

    // Maps the selected list position to lose_fat_stage; 0 when nothing matches
    private fun saveData() {
        // For example, selectIndex 2 gives stage 3, while index 4 or a null adapter gives 0.
        val index = when (adapter?.selectIndex) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            else -> 0
        }
        user?.lose_fat_stage = index
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        list_special_case?.apply {
            layoutManager = LinearLayoutManager(this@CurrentStatusFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        // The adapter is created only once, but the status list is set again on every initView
        // call.
        if (adapter == null) {
            adapter = CurrentStatusListAdapter(context, object : CurrentStatusListAdapter.CurrentStatusListener {
                override fun selected(isSelected: Boolean) {
                    btn_next?.isSelected = isSelected
                }
            })
        }
        adapter?.setStatusList(defaultArray.toMutableList())
        list_special_case?.adapter = adapter
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Only TypeCastException is caught, which the cast throws when activity is null; the back
        // press then does nothing more here.
        try {
            (activity as NewUserInitActivity).removeCurrentStatusFragment()
        } catch (e: TypeCastException) {

        }
    }
}
