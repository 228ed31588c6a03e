/*
 * Provides the screen for recording or editing one diaper change, with the view model holding
 * every field and the layout mirroring it. On start it attaches input listeners, then observes the
 * view model's LiveData, then asks the view model to load the record named by the routed id.
 * Loaded values reach radio buttons through observers, and checking a button fires its group
 * listener, which updates the label text, the stored choice and the LiveData. The diaper state
 * decides which detail sections are visible, and save, delete and date changes are handed to the
 * view model.
 */
package com.belnofen.baby_library.feed_record.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.BabyFeedUtils
import com.belnofen.baby_library.feed_record.BaseBabyRecordActivity
import com.belnofen.baby_library.feed_record.vm.record.BabyRecordDiaperVM
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog
import kotlin.jvm.JvmField

@Route(path = "/baby/baby_nappy")
class BabyRecordDiaperActivity : BaseBabyRecordActivity<BabyRecordDiaperVM>() {

    @JvmField
    @Autowired(name = "baby_record_id")
    var mRecordID: String? = null
    /**
     * Injected the same way from the "baby_record_on" extra and passed only to getDetailData.
     */
    @JvmField
    @Autowired(name = "baby_record_on")
    var mRecordOn: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_nappy
    }

    override fun providerVM(): Class<BabyRecordDiaperVM> {
        return BabyRecordDiaperVM::class.java
    }

    /**
     * Listeners go on before the observers so that when loaded data checks a radio button, the
     * group listener is already there to set section visibility and the summary text.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        initListener()
        initView()
        // Runs after the observers exist, so whatever the view model posts from this load reaches
        // the widgets.
        mVm.getDetailData(this, mRecordID, mRecordOn)
        setTitleText(mRecordID)
    }

    private fun initView() {
        findViewById<Button?>(R.id.btn_save_diaper)?.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        // The date TextView changes only through this observer, including after a pick in the date
        // dialog.
        mVm.mRecordDateTotal.observe(this, Observer {
            findViewById<TextView>(R.id.tv_record_nappy_date)?.text = it
        })

        // A loaded state checks a radio button, and that check goes through rg_baby_diaper_state's
        // listener into switchDiaperState.
        mVm.mDiaperState.observe(this, Observer {
            setDiaperState(it)
        })
        mVm.mPoopColor.observe(this, Observer {
            setPoopColorView(it)
        })
        mVm.mPoopShape.observe(this, Observer {
            setPoopShapeView(it)
        })
        mVm.mPeeVolume.observe(this, Observer {
            setPeeVolumeView(it)
        })
        // Null values are skipped so the checkbox keeps its current state.
        mVm.mShapePaoMo.observe(this, Observer {
            if (it != null) {
                findViewById<CheckBox>(R.id.cb_pao_mo).isChecked = it
            }
        })
        mVm.mShapeNaiBan.observe(this, Observer {
            if (it != null) {
                findViewById<CheckBox>(R.id.cb_nai_ban).isChecked = it
            }
        })
    }

    /**
     * Maps a stored colour label to its radio button; null or an unknown label matches no branch
     * and leaves the selection unchanged.
     */
    private fun setPoopColorView(poopColor: String?) {
        // The labels here must match those sent by the rg_poop_color listener exactly, or a saved
        // colour will not show again.
        when (poopColor) {
            "白色" -> findViewById<RadioButton>(R.id.rb_poop_efeff3).isChecked = true
            "墨绿色" -> findViewById<RadioButton>(R.id.rb_poop_749882).isChecked = true
            "棕黄色" -> findViewById<RadioButton>(R.id.rb_poop_e9a83b).isChecked = true

            "红棕色" -> findViewById<RadioButton>(R.id.rb_poop_e77843).isChecked = true    ///!< 红棕色
            "金黄色" -> findViewById<RadioButton>(R.id.rb_poop_fff175).isChecked = true    ///!< 金黄色
            "黑棕色" -> findViewById<RadioButton>(R.id.rb_poop_5d422c).isChecked = true    ///!< 黑棕色
        }
    }

    /**
     * Same pattern as setPoopColorView; the labels must match those in the rg_poop_shape listener.
     */
    private fun setPoopShapeView(shape: String?) {
        when (shape) {
            "糊状" -> findViewById<RadioButton>(R.id.rb_poop_hu).isChecked = true
            "膏状" -> findViewById<RadioButton>(R.id.rb_poop_gao).isChecked = true
            "干稠状" -> findViewById<RadioButton>(R.id.rb_poop_ganchou).isChecked = true
            "稀水样" -> findViewById<RadioButton>(R.id.rb_poop_xishui).isChecked = true
            "粘液状" -> findViewById<RadioButton>(R.id.rb_poop_nianye).isChecked = true
            "颗粒状" -> findViewById<RadioButton>(R.id.rb_poop_keli).isChecked = true
        }
    }

    /**
     * Three labels for the pee amount; anything else leaves rg_pee_volume unchanged.
     */
    private fun setPeeVolumeView(volume: String?) {
        when (volume) {
            "多" -> findViewById<RadioButton>(R.id.rb_pee_volume_high).isChecked = true
            "一般" -> findViewById<RadioButton>(R.id.rb_pee_volume_mid).isChecked = true
            "少" -> findViewById<RadioButton>(R.id.rb_pee_volume_little).isChecked = true
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_record_nappy_date)?.setOnAvoidMultipleClickListener {
            // The picker opens at the view model's current time, and the chosen value goes to
            // formatDate, which is expected to update mRecordDateTotal.
            DatePickerV2Dialog.newInstance(mVm.getTimeFromDate()).setOnTimePickerListener {
                mVm.formatDate(it)
            }.show(this, supportFragmentManager, "DatePickerDialog")
        }

        // The four ids map to the state keys "clean", "has_pee", "has_poo" and "has_all" that
        // setDiaperState reads back.
        findViewById<RadioGroup>(R.id.rg_baby_diaper_state)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_diaper_dry ->
                    switchDiaperState("clean")
                R.id.rb_diaper_pee ->
                    switchDiaperState("has_pee")
                R.id.rb_diaper_poop ->
                    switchDiaperState("has_poo")
                R.id.rb_diaper_pee_poop ->
                    switchDiaperState("has_all")
            }
        }

        // Each button id sends its matching label, the reverse of setPoopColorView.
        findViewById<RadioGroup>(R.id.rg_poop_color)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_poop_fff175 -> setPoopColor("金黄色")
                R.id.rb_poop_e9a83b -> setPoopColor("棕黄色")
                R.id.rb_poop_5d422c -> setPoopColor("黑棕色")
                R.id.rb_poop_749882 -> setPoopColor("墨绿色")
                R.id.rb_poop_e77843 -> setPoopColor("红棕色")
                R.id.rb_poop_efeff3 -> setPoopColor("白色")
            }
        }

        findViewById<RadioGroup>(R.id.rg_poop_shape)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_poop_xishui -> setPoopShape("稀水样")
                R.id.rb_poop_nianye -> setPoopShape("粘液状")
                R.id.rb_poop_hu -> setPoopShape("糊状")
                R.id.rb_poop_gao -> setPoopShape("膏状")
                R.id.rb_poop_ganchou -> setPoopShape("干稠状")
                R.id.rb_poop_keli -> setPoopShape("颗粒状")
            }
        }

        findViewById<RadioGroup>(R.id.rg_pee_volume)?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_pee_volume_little -> setPeeVolume("少")
                R.id.rb_pee_volume_mid -> setPeeVolume("一般")
                R.id.rb_pee_volume_high -> setPeeVolume("多")
            }
        }

        findViewById<Button>(R.id.btn_save_diaper)?.setOnAvoidMultipleClickListener {
            uploadData()
        }

        // The whole row takes the tap and the view model changes the value; the checkbox follows
        // only through the mShapePaoMo observer.
        findViewById<LinearLayout>(R.id.ll_pao_mo).setOnAvoidMultipleClickListener {
            mVm.setShapePaoMo()
        }

        findViewById<LinearLayout>(R.id.ll_nai_ban).setOnAvoidMultipleClickListener {
            mVm.setShapeNaiBan()
        }
    }

    /**
     * The record id goes along with the upload, so the view model can tell a new record from an
     * edit.
     */
    private fun uploadData() {
        mVm.uploadBabyFeedRecord(this, mRecordID)
    }

    /**
     * Updates the summary text, stores the choice through BabyFeedUtils, then sets the LiveData.
     * The observer then checks the same button again, which does nothing and ends the loop,
     * because a RadioButton does not fire a change when its checked state is already the same.
     */
    private fun setPoopColor(poopColor: String) {
        findViewById<TextView>(R.id.tv_poop_color).text = poopColor

        BabyFeedUtils.saveBabyPoopColor(this, poopColor)
        mVm.mPoopColor.value = poopColor
    }

    /**
     * Same three steps as setPoopColor, for the shape label.
     */
    private fun setPoopShape(shape: String) {
        findViewById<TextView>(R.id.tv_poop_shape).text = shape

        BabyFeedUtils.saveBabyPoopShape(this, shape)
        mVm.mPoopShape.value = shape
    }

    /**
     * Same three steps as setPoopColor, for the pee amount.
     */
    private fun setPeeVolume(volume: String) {
        findViewById<TextView>(R.id.tv_pee_volume).text = volume

        BabyFeedUtils.saveBabyPeeVolume(this, volume)
        mVm.mPeeVolume.value = volume
    }

    /**
     * Any value other than the four keys, null included, leaves rg_baby_diaper_state unchanged.
     */
    private fun setDiaperState(diaperState: String?) {
        when (diaperState) {
            "clean" -> findViewById<RadioButton>(R.id.rb_diaper_dry).isChecked = true
            "has_pee" -> findViewById<RadioButton>(R.id.rb_diaper_pee).isChecked = true
            "has_poo" -> findViewById<RadioButton>(R.id.rb_diaper_poop).isChecked = true
            "has_all" -> findViewById<RadioButton>(R.id.rb_diaper_pee_poop).isChecked = true
        }
    }

    /**
     * Stores the state and sets the LiveData before changing visibility, so the view model already
     * holds the new state when the sections appear.
     */
    private fun switchDiaperState(state: String) {
        BabyFeedUtils.saveDiaperState(this, state)
        mVm.mDiaperState.value = state
        // For example, "has_pee" shows only ll_pee_volume, "has_poo" shows colour, shape and
        // ll_shape_with, "has_all" shows all four and "clean" hides all four. An unknown state
        // stays stored but leaves visibility as it was.
        when (state) {
            "clean" -> {
                findViewById<LinearLayout>(R.id.ll_poop_color)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_poop_shape)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_shape_with)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_pee_volume)?.visibility = View.GONE
            }
            "has_pee" -> {
                findViewById<LinearLayout>(R.id.ll_poop_color)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_poop_shape)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_shape_with)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_pee_volume)?.visibility = View.VISIBLE
            }
            "has_poo" -> {
                findViewById<LinearLayout>(R.id.ll_poop_color)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_poop_shape)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_shape_with)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_pee_volume)?.visibility = View.GONE
            }
            "has_all" -> {
                findViewById<LinearLayout>(R.id.ll_poop_color)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_poop_shape)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_shape_with)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_pee_volume)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns the routed id to BaseBabyRecordActivity.
     */
    override fun getRecordId(): CharSequence? = mRecordID

    /**
     * Deletion is handed to the view model under the same routed id.
     */
    override fun deleteRecord() {
        mVm.deleteRecord(this, mRecordID)
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give the new-record title, and any other
     * id gives the edit title.
     */
    private fun setTitleText(mRecordID: String?) {
        title = if (TextUtils.isEmpty(mRecordID)) "记录换尿布" else "修改记录"
    }
}
