/*
 * Screen for entering a bottle-feed record: choose breast milk or formula, pick a start time and
 * pick a volume on a wheel. getInstance packs the record date, id and feed type into arguments.
 * initData sets up the views and the wheel, subscribes to the view model's time and volume
 * LiveData, and then asks it for the record's details. Save and delete are passed to the view
 * model, and then the parent dialog is closed.
 */
package com.belnofen.baby_library.feed_record.fragment.milk

import android.arch.lifecycle.Observer
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.vm.record.MilkBottleRecordVm
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.BHTimingUtils
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog
import kotlinx.android.synthetic.main.fragment_bottle_feed.*

/**
 *
 * 记录瓶喂界面
 */
class BabyBottleFeedFragment : BaseVMFragment<MilkBottleRecordVm>() {

    // An absent argument gives an empty id, which hides the delete button and is passed unchanged
    // to getDetailData and createFeedRecord.
    private val recordId: String by lazy { arguments?.getString("baby_milk_record_id") ?: "" }
    private val recordOn: String by lazy { arguments?.getString("baby_milk_record_on") ?: "" }
    // Updated on every tab tap by changeFeedingMetho, and its current value is what save sends.
    private var milkType = "bottled_breast"
    // 80 entries: "5", "10", … "400".
    private val milliliterData = mutableListOf<String>().apply {
        for (i in 5..400 step 5) add(i.toString())
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Read in onAttach, so the passed type is set before initView applies it; a null argument
        // falls back to "bottled_breast".
        milkType = arguments?.getString("baby_milk_feed_type")
            ?: "bottled_breast"
    }

    override fun getLayoutRes(): Int = R.layout.fragment_bottle_feed
    override fun providerVM(): Class<MilkBottleRecordVm> = MilkBottleRecordVm::class.java

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initListener()
        initWheel()
        initVm()
        // Runs last, after the wheel has data and observers are attached.
        mVm.getDetailData(recordId, recordOn)
    }

    private fun initView() {
        tv_delete?.setInvisible(TextUtils.isEmpty(recordId))
        changeFeedingMetho(milkType)
    }

    private fun initListener() {
        ll_breast_milk?.setOnAvoidMultipleClickListener {
            changeFeedingMetho("bottled_breast")
        }
        ll_formula_milk?.setOnAvoidMultipleClickListener {
            changeFeedingMetho("formula_milk")
        }
        ll_start_time?.setOnAvoidMultipleClickListener {
            DatePickerV2Dialog.newInstance(mVm.getTimeFromDate())
                .setOnTimePickerListener { mVm.formatDate(it) }
                .show(activity, childFragmentManager, "DatePickerV2Dialog")
        }
        tv_save?.setOnAvoidMultipleClickListener {
            // closeDialog follows the call immediately, whereas delete closes only from its
            // callback.
            mVm.createFeedRecord(recordId, milkType, activity)
            closeDialog()
        }
        tv_delete?.setOnAvoidMultipleClickListener {
            mVm.deleteRecordMilk(recordId, activity) {
                closeDialog()
            }
        }
    }

    private fun initVm() {
        mVm.mRecordDateTotal.observe(this, Observer {
            tv_start_time.text = it
        })
        mVm.volume.observe(this, Observer {
            tv_milliliter.text = it
            // Keeps the wheel in step with volume: "120" is index 23 (120 / 5 − 1). A value not in
            // the list gives index -1.
            wheel_milliliter?.setSelectedItemPosition(milliliterData.indexOf(it))
        })
    }

    private fun initWheel() {
        (wheel_milliliter as? WheelView<String>)?.setData(milliliterData)
        // Writes the chosen entry into volume, which fires the observer above and sets the same
        // position again.
        wheel_milliliter?.setOnItemSelectedListener { _: WheelView<*>, _: Any, position: Int ->
            mVm.volume.value = milliliterData[position]
        }
        wheel_milliliter?.setCurved(true)
        val typeface = Typeface.createFromAsset(context.assets, "fonts/Montserrat-Medium.otf")
        wheel_milliliter.setTypeface(typeface)
        wheel_milliliter.setShowDivider(false)
        wheel_milliliter.setCurvedArcDirectionFactor(0.875f)
    }

    // Any type other than "bottled_breast" highlights the formula tab.
    private fun changeFeedingMetho(type: String) {
        milkType = type
        tv_breast_milk?.setTextColor(
            ContextCompat.getColor(
                context,
                if (type == "bottled_breast")
                    R.color.baby_main_color
                else
                    R.color.common_color_A8ACBC
            )
        )
        tv_formula_milk?.setTextColor(
            ContextCompat.getColor(
                context,
                if (type != "bottled_breast")
                    R.color.baby_main_color
                else
                    R.color.common_color_A8ACBC
            )
        )
        view_breast_milk?.visibility =
            if (type == "bottled_breast") View.VISIBLE else View.GONE
        view_formula_milk?.visibility =
            if (type != "bottled_breast") View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        // Removes this fragment's observers from the shared BHTimingUtils.liveData before
        // destruction.
        BHTimingUtils.liveData?.removeObservers(this)
        super.onDestroy()
    }

    companion object {

        /**
         * A milkType of "breast_feed" is stored as "bottled_breast". A null milkType is stored as
         * null, and onAttach then defaults it.
         */
        fun getInstance(recordOn: String, recordId: String, milkType: String?): BabyBottleFeedFragment {
            val fragment = BabyBottleFeedFragment()
            val bundle = Bundle()
            bundle.putString("baby_milk_record_on", recordOn)
            bundle.putString("baby_milk_record_id", recordId)
            // breast feeding records open on the bottled breast milk tab
            if ("breast_feed" == milkType)
                bundle.putString(
                    "baby_milk_feed_type",
                    "bottled_breast"
                )
            else
                bundle.putString("baby_milk_feed_type", milkType)

            fragment.arguments = bundle
            return fragment
        }
    }

    // Does nothing unless the parent fragment is a BabyMilkRecordDialog.
    fun closeDialog(){
        (parentFragment as? BabyMilkRecordDialog)?.dismiss()
    }

}
