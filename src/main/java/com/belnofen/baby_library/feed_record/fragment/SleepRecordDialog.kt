/*
 * Bottom dialog for one baby and one record date that holds two child tabs: the timer at index 0
 * and manual entry at index 1. newInstance puts the baby id, date, edit flag and optional record
 * into arguments, and the lazy fields read them back. onViewCreated builds the tab list first and
 * then picks the starting tab. In edit mode it opens the manual tab filled with the passed record.
 * For today, a stored timer row forces the timer tab; otherwise the saved tab preference is used.
 * Any other date opens the manual tab. The child fragments call saveAndSwitchTab,
 * showManualRecordFragment and dismiss on this dialog.
 */
package com.belnofen.baby_library.feed_record.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.newInstance
import com.belnofen.baby_library.R
import com.belnofen.baby_library.util.BabySp
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.baby.SleepRecordData
import com.belnofen.common_library.model.baby.SleepTimingDB
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import org.litepal.LitePal

open class SleepRecordDialog : BaseBottomDialogFragmentV2() {
    private val babyId by lazy { arguments?.getString(BABY_ID) ?: "" }
    private val recordOn by lazy { arguments?.getString(RECORD_ON) ?: "" }
    private val isDelete by lazy { arguments?.getBoolean(IS_EDIT) ?: false }
    /**
     * The order matters: showManualRecordFragment and every caller of switchFragment expect the
     * timer at index 0 and the manual record fragment at index 1.
     */
    private val mFragments = mutableListOf<BaseFragment>()
    private val deleteRecordData by lazy { arguments?.getSerializable(RECORD_DATA) as? SleepRecordData }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.dialog_sleep_record, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
        when {
            // If edit mode is set but no record was passed, no tab is switched to at all.
            isDelete -> deleteRecordData?.let { showManualRecordFragment(it,"手动记录") }
            DateFormatUtils.isToday(recordOn) -> {
                if (LitePal.where("baby_id = ?", babyId).findFirst(SleepTimingDB::class.java)!=null){
                    switchFragment(0)
                }else{
                    // Uses 1, the manual tab, when no preference has been stored, and writes the
                    // chosen value back.
                    saveAndSwitchTab(BabySp.getLocation("sleep_record_tab_location", defaultValue = 1))
                }
            }
            else -> {
                switchFragment(1)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The touch-outside, back-key and DialogFragment cancel flags are all turned off, so the
        // dialog closes only through dismiss, for example from the timer tab's close button.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        isCancelable = false
        return dialog
    }

    private fun initFragment() {
        // The list is cleared first so a repeated call does not append duplicate tabs and shift
        // the indexes.
        mFragments.clear()
        mFragments.add(BabySleepTimingFragment().newInstance(BABY_ID to babyId))
        mFragments.add(BabySleepRecordFragment().newInstance(
                BABY_ID to babyId,
                "isDelete" to isDelete,
                RECORD_ON to recordOn))
    }

    open fun saveAndSwitchTab(position: Int) {
        // The stored position is read back in onViewCreated the next time the dialog opens for
        // today.
        BabySp.setLocation("sleep_record_tab_location",position)
        switchFragment(position)
    }

    open fun showManualRecordFragment(sleepRecordData: SleepRecordData,type:String) {
        (mFragments[1] as? BabySleepRecordFragment)?.setSleepRecordData(sleepRecordData,type)
        switchFragment(1)
    }

    open fun switchFragment(position: Int) {
        val fragment = mFragments[position]
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        mFragments.forEach {
            if (it == fragment) {
                // The tag check stops a second add when the child manager already holds a fragment
                // under "TAG" plus the index. loadFirst runs only on that first add.
                if (!fragment.isAdded && fragmentManager.findFragmentByTag("TAG" + position) == null) {
                    fragmentTransaction.add(R.id.frame_content, fragment, "TAG" + position)
                    fragment.loadFirst()
                }
                fragmentTransaction.show(fragment)
            } else if (it.isAdded) {
                fragmentTransaction.hide(it)
            }
        }
        // Nothing is committed when there is no parent fragment or its activity is finishing.
        // executePendingTransactions applies the change at once, so a later call already sees
        // isAdded.
        parentFragment?.activity?.let {
            if (!it.isFinishing) {
                fragmentTransaction.commitAllowingStateLoss()
                fragmentManager.executePendingTransactions()
            }
        }
    }
    companion object {
        const val BABY_ID = "babyId"
        const val RECORD_ON = "record_on"
        const val IS_EDIT = "is_edit"
        const val RECORD_DATA = "RecordData"
        /**
         * A record is put in only when one is passed, so deleteRecordData is null otherwise.
         */
        fun newInstance(babyId: String, recordOn: String, isEdit: Boolean = false, recordData:SleepRecordData?=null): SleepRecordDialog {
            return SleepRecordDialog().apply {
                arguments = Bundle().apply {
                    putString(BABY_ID, babyId)
                    putString(RECORD_ON, recordOn)
                    putBoolean(IS_EDIT, isEdit)
                    recordData?.run {
                        putSerializable(RECORD_DATA,this)
                    }
                }
            }
        }

    }
}
