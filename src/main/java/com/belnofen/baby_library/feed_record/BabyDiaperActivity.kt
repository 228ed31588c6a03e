/*
 * Lets a user add or edit one diaper record for a baby. The view model loads any existing record
 * into LiveData fields, and observers copy those values into the date label, time picker and radio
 * groups. User taps flow the other way: the chosen state, colour or odor is written into the view
 * model and passed to BabyFeedUtils. The save button then reads everything back out for
 * uploadBabyFeedRecord. The odor is chosen in a dialog whose result arrives as a
 * BabyNappyOdorEvent over EventBus, so registering in onCreate and unregistering in onDestroy must
 * stay paired.
 */
package com.belnofen.baby_library.feed_record

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.AddBabyRecordCalendarDialog
import com.belnofen.baby_library.dialog.BabyNappyOdorDialog
import com.belnofen.baby_library.entity.BabyNappyOdorEvent
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.baby_library.feed_record.vm.BabyDiaperVM

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.activity_baby_nappy.*

import java.text.SimpleDateFormat

@Route(path = "/baby/baby_nappy")
class BabyDiaperActivity : BaseBabyRecordActivity<BabyDiaperVM>() {
    /**
     * Set from the intent extra with this key by the injector class below, and null when that
     * extra is absent.
     */
    @Autowired(name = "baby_id_key")
    @JvmField
    var mBabyID: String? = null

    /**
     * A null or empty id means a new record, which changes the save button label and is passed as
     * is to load, upload and delete.
     */
    @Autowired(name = "baby_record_id")
    @JvmField
    var mRecordID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this registration onEventMainThread never receives the odor chosen in the
        // dialog.
        EventBus.getDefault().register(this)
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_baby_nappy
    }


    override fun providerVM(): Class<BabyDiaperVM> {
        return BabyDiaperVM::class.java
    }

    /**
     * initListener runs before initView, so when an observer checks a loaded radio button the
     * group listener also fires, setting section visibility and passing the value to BabyFeedUtils
     * again.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        initListener()
        initView()
        mVm.getDetailData(this, mBabyID, mRecordID)
        setButtonText(mRecordID, btn_save_diaper)
    }

    private fun initView() {
        btn_save_diaper?.setBackgroundColor(AppResourcesManager.getBabyThemeColor())
        // Each observer pushes one view model field into its view; null or unrecognised values
        // leave radio groups and the date label unchanged.
        mVm.mRecordDate.observe(this, Observer {
            setTvSelectDate(it)
        })
        mVm.mSelectHour.observe(this, Observer {
            time_view_nappy?.setDefaultHourTime(it)
        })
        mVm.mSelectMinute.observe(this, Observer {
            time_view_nappy?.setDefaultMinuteTime(it)
        })
        mVm.mDiaperState.observe(this, Observer {
            setDiaperState(it)
        })
        mVm.mPeeColor.observe(this, Observer {
            setPeeColorView(it)
        })
        mVm.mPoopColor.observe(this, Observer {
            setPoopColorView(it)
        })
        mVm.mDiaperSmell.observe(this, Observer {
            tv_nappy_odor.setNoEmptyText(it)
        })
    }

    /**
     * The labels here must match the ones the rg_poop_color listener writes, or a loaded colour
     * checks nothing.
     */
    private fun setPoopColorView(poopColor: String?) {
        when (poopColor) {
            "浅黄色" -> {
                rb_poop_fff0b7.isChecked = true
            }
            "金黄色" -> {
                rb_poop_fff175.isChecked = true
            }
            "棕黄色" -> {
                rb_poop_e9a83b.isChecked = true
            }
            "黑棕色" -> {
                rb_poop_b2713c.isChecked = true
            }
            "墨绿色" -> {
                rb_poop_749882.isChecked = true
            }
            "红棕色" -> {
                rb_poop_e77843.isChecked = true
            }

        }
    }

    /**
     * The labels here must match the ones the rg_pee_color listener writes.
     */
    private fun setPeeColorView(peeColor: String?) {
        when (peeColor) {
            "透明色" -> {
                rb_pee_efeff3.isChecked = true
            }
            "淡黄色" -> {
                rb_pee_fff0b7.isChecked = true
            }
            "黄色" -> {
                rb_pee_fbde70.isChecked = true
            }
            "深黄色" -> {
                rb_pee_edc52c.isChecked = true
            }
            "棕黄色" -> {
                rb_pee_e9a83b.isChecked = true
            }
            "深棕色" -> {
                rb_pee_b2713c.isChecked = true
            }
        }
    }

    /**
     * The date is compared as text against today formatted yyyy-MM-dd, so a recordDate in any
     * other pattern is always shown as is rather than as the today label.
     */
    private fun setTvSelectDate(recordDate: String?) {
        if (recordDate != null) {
            val fm = SimpleDateFormat("yyyy-MM-dd")
            if (recordDate == TimeUtils.getNowString(fm)) {
                tv_record_nappy_date?.text = "今天"
            } else {
                tv_record_nappy_date?.text = recordDate
            }
        }
    }

    private fun initListener() {
        tv_record_nappy_date?.setOnAvoidMultipleClickListener {
            // A new dialog is created on each tap, and a non-null chosen date goes into
            // mRecordDate, whose observer then updates the label.
            val addBabyRecordCalendarDialog = AddBabyRecordCalendarDialog.newInstance()
            addBabyRecordCalendarDialog.show(supportFragmentManager, "BabyAddRecordCalendarDialog")
            addBabyRecordCalendarDialog.setListener(object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    date?.let {
                        mVm.mRecordDate.value = date
                    }
                }

            })
        }
        // The state codes here must match those handled by setDiaperState and switchDiaperState.
        rg_baby_diaper_state?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_diaper_dry -> {
                    switchDiaperState("clean")
                }
                R.id.rb_diaper_pee -> {
                    switchDiaperState("has_pee")
                }
                R.id.rb_diaper_poop -> {
                    switchDiaperState("has_poo")
                }
                R.id.rb_diaper_pee_poop -> {
                    switchDiaperState("has_all")
                }
            }
        }
        rg_pee_color?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_pee_efeff3 -> {
                    setPeeColor("透明色")
                }
                R.id.rb_pee_fff0b7 -> {
                    setPeeColor("淡黄色")
                }
                R.id.rb_pee_fbde70 -> {
                    setPeeColor("黄色")
                }
                R.id.rb_pee_edc52c -> {
                    setPeeColor("深黄色")
                }
                R.id.rb_pee_e9a83b -> {
                    setPeeColor("棕黄色")
                }
                R.id.rb_pee_b2713c -> {
                    setPeeColor("深棕色")
                }
            }
        }
        rg_poop_color?.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_poop_fff0b7 -> {
                    setPoopColor("浅黄色")
                }
                R.id.rb_poop_fff175 -> {
                    setPoopColor("金黄色")
                }
                R.id.rb_poop_e9a83b -> {
                    setPoopColor("棕黄色")
                }
                R.id.rb_poop_b2713c -> {
                    setPoopColor("黑棕色")
                }
                R.id.rb_poop_749882 -> {
                    setPoopColor("墨绿色")
                }
                R.id.rb_poop_e77843 -> {
                    setPoopColor("红棕色")
                }
            }
        }
        tv_nappy_odor?.setOnAvoidMultipleClickListener {
            // The current smell is passed in as the starting value, and the result comes back
            // through onEventMainThread rather than a listener.
            babyNappyOdorDialog.show(this, supportFragmentManager, "BabyNappyOdorDialog", mVm.mDiaperSmell.value)
        }
        btn_save_diaper?.setOnAvoidMultipleClickListener {
            uploadData()
        }
    }

    /**
     * Hour and minute are read from the picker itself, not from mSelectHour and mSelectMinute,
     * which only set its defaults. Any field never chosen is sent as null. The record id and
     * diaper state are passed by position between named arguments, so their order must match the
     * method signature.
     */
    private fun uploadData() {
        mVm.uploadBabyFeedRecord(
            activity = this, mRecordID, baby_id = mBabyID, record_on = mVm.mRecordDate.value,
            hour = time_view_nappy?.getSelectHour(),
            minute = time_view_nappy?.getSelectMinute(),
            mVm.mDiaperState.value,
            diaper_smell = mVm.mDiaperSmell.value,
            pee_color = mVm.mPeeColor.value,
            poo_color = mVm.mPoopColor.value
        )
    }

    /**
     * Writing mPoopColor re-triggers its observer, which re-checks the already checked button.
     */
    private fun setPoopColor(poopColor: String) {
        tv_poop_color.text = poopColor
        BabyFeedUtils.saveBabyPoopColor(this, poopColor)
        mVm.mPoopColor.value = poopColor
    }

    /**
     * Same three updates as setPoopColor, in a different order.
     */
    private fun setPeeColor(peepColor: String) {
        mVm.mPeeColor.value = peepColor
        BabyFeedUtils.saveBabyPeeColor(this, peepColor)
        tv_pee_color.text = peepColor
    }

    /**
     * Checking a button fires the rg_baby_diaper_state listener, so switchDiaperState also runs
     * and shows the right sections for a loaded record.
     */
    private fun setDiaperState(diaperState: String?) {
        when (diaperState) {
            "clean" -> {
                rb_diaper_dry.isChecked = true
            }
            "has_pee" -> {
                rb_diaper_pee.isChecked = true
            }
            "has_poo" -> {
                rb_diaper_poop.isChecked = true

            }
            "has_all" -> {
                rb_diaper_pee_poop.isChecked = true
            }
        }
    }

    /**
     * clean hides all three sections, has_all shows all, has_pee shows pee colour and odor,
     * has_poo shows poop colour and odor, and an unknown state changes no visibility.
     */
    private fun switchDiaperState(state: String) {
        BabyFeedUtils.saveDiaperState(this, state)
        mVm.mDiaperState.value = state
        when (state) {
            "clean" -> {
                ll_pee_color?.visibility = View.GONE
                ll_poop_color?.visibility = View.GONE
                ll_nappy_odor?.visibility = View.GONE
            }
            "has_all" -> {
                ll_pee_color?.visibility = View.VISIBLE
                ll_poop_color?.visibility = View.VISIBLE
                ll_nappy_odor?.visibility = View.VISIBLE
            }
            "has_pee" -> {
                ll_pee_color?.visibility = View.VISIBLE
                ll_poop_color?.visibility = View.GONE
                ll_nappy_odor?.visibility = View.VISIBLE
            }
            "has_poo" -> {
                ll_pee_color?.visibility = View.GONE
                ll_poop_color?.visibility = View.VISIBLE
                ll_nappy_odor?.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Created once on first use and reused, so every odor tap shows the same dialog instance.
     */
    private val babyNappyOdorDialog by lazy {
        BabyNappyOdorDialog.newInstance()
    }

    /**
     * EventBus calls this on the main thread by its method name. A null event or odor is ignored;
     * otherwise the odor is saved and set on mDiaperSmell, whose observer updates tv_nappy_odor.
     */
    fun onEventMainThread(event: BabyNappyOdorEvent?) {
        event?.odor?.let {
            BabyFeedUtils.saveBabyDiaperOdor(this, it)
            mVm.mDiaperSmell.value = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getRecordId(): CharSequence? {
        return mRecordID
    }

    /**
     * The date sent is the one currently held in mRecordDate, which may have been changed in the
     * calendar dialog since loading.
     */
    override fun deleteRecord() {
        mVm.deleteRecord(this, mBabyID, mRecordID, mVm.mRecordDate.value)
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike, so both give the label for a new
     * record.
     */
    fun setButtonText(mRecordID: String?, btnSaveFeed: Button?) {
        if (TextUtils.isEmpty(mRecordID)) {
            btnSaveFeed?.text = "添加"
        } else {
            btnSaveFeed?.text = "保存修改"
        }
    }
}
