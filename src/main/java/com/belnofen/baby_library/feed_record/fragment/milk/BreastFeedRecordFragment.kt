/*
 * Displays and edits one breast-feeding record, using an optional record id and a record date
 * passed in through the fragment arguments. The view model holds all the state as LiveData: start
 * time, left and right minutes, and the total. The fragment observes these fields and writes them
 * into the views. Picker dialogs send the user's choices back into the view model. Save and delete
 * go through the view model, and then the enclosing BabyMilkRecordDialog is dismissed.
 */
package com.belnofen.baby_library.feed_record.fragment.milk

import android.arch.lifecycle.Observer
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.vm.record.MilkBreastRecordVm
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.widgets.MontserratMediumTextView
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog
import com.belnofen.common_library.widgets.dialog.MinutePickerDialog
import kotlinx.android.synthetic.main.fragment_breast_feed_record.*

class BreastFeedRecordFragment : BaseVMFragment<MilkBreastRecordVm>() {
    // A missing argument becomes an empty string, so a fragment created without an id has an empty
    // recordId.
    private val recordId by lazy { arguments?.getString("baby_milk_record_id").orEmpty() }
    private val recordOn by lazy { arguments?.getString("baby_milk_record_on").orEmpty() }

    override fun getLayoutRes(): Int = R.layout.fragment_breast_feed_record

    override fun providerVM(): Class<MilkBreastRecordVm> = MilkBreastRecordVm::class.java

    companion object {
        /**
         * The id defaults to null, which recordId turns into an empty string, so a call with only
         * the date yields a fragment whose delete view is hidden.
         */
        fun getInstance(on: String?, id: String? = null): BreastFeedRecordFragment {
            return BreastFeedRecordFragment().apply {
                arguments = Bundle().apply {
                    putString("baby_milk_record_on", on)
                    putString("baby_milk_record_id", id)
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Passes true when recordId is empty, so the delete view is hidden only when there is no
        // existing record.
        tv_delete?.setInvisible(TextUtils.isEmpty(recordId))
        initVm()
        initListener()
        // Observers and click listeners are registered before the detail request for this id and
        // date is made.
        mVm.getDetailData(recordId, recordOn)
    }

    private fun initVm() {
        mVm.mRecordDateTotal.observe(this, Observer {
            tv_start_time.text = it
        })
        mVm.mLeftTime.observe(this, Observer {
            tv_left_time.text = "${it}分钟"
        })
        mVm.mRightTime.observe(this, Observer {
            tv_right_time.text = "${it}分钟"
        })
        // A null total is ignored. A total above zero shows the total row and gives the save
        // button its active colours. Zero or less hides the row and greys the button, so left 0
        // and right 0 leaves save grey.
        mVm.mTotalTime.observe(this, Observer {
            if (it == null) return@Observer
            if (it > 0) {
                tv_all_time.text = it.toString()
                tv_all_time_title.visibility = View.VISIBLE
                tv_all_time.visibility = View.VISIBLE
                tv_all_time_unit.visibility = View.VISIBLE
                btn_save.setBackgroundColor(Color.parseColor("#8CD7D1"))
                btn_save.setTextColor(Color.parseColor("#FFFFFF"))
            } else {
                tv_all_time_title.visibility = View.INVISIBLE
                tv_all_time.visibility = View.INVISIBLE
                tv_all_time_unit.visibility = View.INVISIBLE
                btn_save.setBackgroundColor(Color.parseColor("#EEEFF3"))
                btn_save.setTextColor(Color.parseColor("#A8ACBC"))
            }
        })
    }

    private fun initListener() {
        tv_delete.setOnAvoidMultipleClickListener {
            mVm.deleteRecordMilk(recordId,activity){
               closeDialog()
          }
        }
        btn_save.setOnAvoidMultipleClickListener {
            // This matches the greyed button: a missing or zero total makes the click do nothing.
            // Here the dialog closes right after the create call, while delete closes only inside
            // its callback.
            if ((mVm.mTotalTime.value ?: 0) > 0) {
                mVm.createFeedRecord(recordId,activity)
                closeDialog()
            }
        }
        ll_start_time?.setOnAvoidMultipleClickListener {
            DatePickerV2Dialog.newInstance(mVm.getTimeFromDate())
                    .setOnTimePickerListener { data -> mVm.formatDate(data) }
                    .show(
                            activity,
                            childFragmentManager,
                            "DatePickerV2Dialog"
                    )
        }
        // The picked value is divided by 1000 and truncated, so 300000 becomes 300. The right side
        // is passed through unchanged from its current LiveData value.
        ll_left_time?.setOnAvoidMultipleClickListener {
            val defaultTime = mVm.mLeftTime?.value
            val time = defaultTime?.toString()
            MinutePickerDialog.newInstance(time)
                    .setOnTimePickerListener { data ->
                        mVm.setFeedTime((data / 1000).toInt(), mVm.mRightTime.value)
                    }.show(
                            activity,
                            childFragmentManager,
                            "MinutePickerDialog"
                    )
        }
        // Mirrors the left picker: only the right value changes, and the left value is read from
        // mLeftTime.
        ll_right_time?.setOnAvoidMultipleClickListener {
            val defaultTime = mVm.mRightTime?.value
            val time = defaultTime?.toString()
            MinutePickerDialog.newInstance(time)
                    .setOnTimePickerListener { data ->
                        mVm.setFeedTime(mVm.mLeftTime.value, (data / 1000).toInt())
                    }
                    .show(
                            activity,
                            childFragmentManager,
                            "MinutePickerDialog"
                    )
        }
    }

    // Does nothing unless the parent fragment is a BabyMilkRecordDialog.
    fun closeDialog() {
        val parent: Fragment? = parentFragment
        if (parent != null && parent is BabyMilkRecordDialog) {
            parent.dismiss()
        }    }
}
