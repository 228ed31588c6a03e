/*
 * A bottom dialog that records a milk feeding and holds two child fragments, one for breast
 * feeding and one for bottle feeding, with two header tabs to switch between them. getInstance
 * stores the feed type, date and id in the arguments, and lazy properties read them back.
 * onViewCreated builds the fragment list, picks a starting tab from the feed type, and wires up
 * the tabs and the close button. Each switch recolors the tabs and runs one child transaction that
 * adds the target fragment the first time, shows it and hides the others.
 */
package com.belnofen.baby_library.feed_record.fragment.milk

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2

class BabyMilkRecordDialog : BaseBottomDialogFragmentV2() {

    companion object {
        /**
         * A null date or id is stored as null, and the lazy properties below turn it into an empty
         * string.
         */
        fun getInstance(
                type: String,
                date: String?=null,
                id: String?=null
        ): BabyMilkRecordDialog {
            val fragment = BabyMilkRecordDialog()
            val args = Bundle()
            args.putString("baby_milk_feed_type", type)
            args.putString("baby_milk_record_on", date)
            args.putString("baby_milk_record_id", id)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_milk_record, container, false)
    }

    /**
     * 宝宝最新的哺乳类型
     */
    private val milkType: String by lazy {
        // A missing type becomes an empty string, which the when in onViewCreated sends to tab 0.
        arguments?.getString("baby_milk_feed_type") ?: ""
    }

    // 记录的时间
    private val recordOn: String by lazy {
        arguments?.getString("baby_milk_record_on") ?: ""
    }

    // 需要编辑时的ID
    private val recordId: String by lazy {
        arguments?.getString("baby_milk_record_id") ?: ""
    }

    // fragment的列表
    private val mFragments: ArrayList<BaseFragment> = ArrayList()

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before any tab switch, because switchFragment indexes into mFragments.
        initFragment()
        // The two tabs are visible only when there is no record id, so an edit stays on the tab
        // chosen from milkType.
        getView().findViewById<TextView>(R.id.tv_kiss)?.setVisible(recordId.isEmpty())
        getView().findViewById<TextView>(R.id.tv_bottled_breast)?.setVisible(recordId.isEmpty())
        // The title is shown only when a record id is present.
        if(recordId.isEmpty()){
            getView().findViewById<TextView>(R.id.tv_title)?.setVisible(false)
        }
        else{
            getView().findViewById<TextView>(R.id.tv_title)?.setVisible(true)
        }

        // Both "bottled_breast" and "formula_milk" open the bottle tab (1). Any other value,
        // including an empty string, opens tab 0.
        when (milkType){
            "breast_feed"-> saveAndSwitchTab(0)
            "bottled_breast"-> saveAndSwitchTab(1)
            "formula_milk"-> saveAndSwitchTab(1)
            else->saveAndSwitchTab(0)
        }

       getView().findViewById<TextView>(R.id.tv_kiss)?.setOnAvoidMultipleClickListener {
           saveAndSwitchTab(position = 0)
       }
       getView().findViewById<TextView>(R.id.tv_bottled_breast)?.setOnAvoidMultipleClickListener {
           saveAndSwitchTab(position = 1)
       }
        getView().findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }


    private fun initFragment() {
        // Clearing first keeps the list at exactly two entries if the view is created again.
        mFragments.clear()
        // The order of the list sets the tab positions: 0 is breast feeding and 1 is bottle
        // feeding.
        mFragments.add(BreastFeedRecordFragment.getInstance(recordOn, recordId))
        mFragments.add(BabyBottleFeedFragment.getInstance(recordOn, recordId,milkType))
    }

    fun saveAndSwitchTab(position: Int) {
        switchFragment(position)
    }

    /**
     * 切换 fragment
     * @param position
     */
    fun switchFragment(position: Int) {
        // Positions other than 0 and 1 change no colors, and mFragments[position] then throws.
        when(position){
            0->{
                getView().findViewById<TextView>(R.id.tv_kiss)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_373D53))
                getView().findViewById<TextView>(R.id.tv_bottled_breast)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
            }
            1->{
                getView().findViewById<TextView>(R.id.tv_kiss)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
                getView().findViewById<TextView>(R.id.tv_bottled_breast)?.setTextColor(ContextCompat.getColor(context, R.color.common_color_373D53))
            }
        }
        val fragment = mFragments[position]
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager?.beginTransaction()

        mFragments.forEach {
            if (it === fragment) {
                // The fragment is added only when it is not attached and its tag is not yet
                // present. For example, position 1 uses the tag "TAG1". loadFirst is called only
                // on this first add.
                if (!fragment.isAdded && fragmentManager?.findFragmentByTag("TAG" + position) == null) {
                    transaction?.add(R.id.frame_content, fragment, "TAG" + position)
                    fragment.loadFirst()
                }
                transaction?.show(fragment)
            } else if (it.isAdded) {
                // Only fragments that are already attached are hidden. Ones never shown are
                // skipped.
                transaction?.hide(it)
            }
        }

        activity?.apply {
            if(!isFinishing){
                // Commits only when this dialog's activity is not finishing; otherwise the tab
                // switch is never applied.
                transaction?.commitAllowingStateLoss()
                // This applies the commit at once, so the chosen fragment is visible before the
                // method returns.
                fragmentManager?.executePendingTransactions()
            }
        }
    }
}
