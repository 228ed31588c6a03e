/*
 * Edits a single feeding record for a baby. The baby id, record id and age in months come in as
 * route extras, and `BabyFeedVM` is asked to load the record. Each `LiveData` field in the VM is
 * mirrored into one view, either through `BabyFeedHelper` or directly. Input flows back the other
 * way: radio groups, calendar dialogs, food adapters and the activity-result handler all write
 * into the same `LiveData`, and the save button copies text fields and date/time pickers into the
 * VM before uploading. All view logic goes through `mHelper`, so it must be created before
 * listeners, adapters and observers are set up.
 */
package com.belnofen.baby_library.feed_record

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.belnofen.baby_library.R
import com.belnofen.baby_library.dialog.BabyFoodModifyDialog
import com.belnofen.baby_library.dialog.BabyFoodModifyListener
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddAdapter
import com.belnofen.baby_library.feed_record.adapter.BabyFoodAddClickListener
import com.belnofen.baby_library.feed_record.adapter.BabyFoodHistoryAdapter
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.baby_library.feed_record.helper.BabyFeedHelper
import com.belnofen.baby_library.feed_record.vm.BabyFeedVM
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.widgets.CustomTimeView
import kotlin.jvm.JvmField

@Route(path = "/baby/baby_feed")
class BabyFeedActivity : BaseBabyRecordActivity<BabyFeedVM>() {
    @Autowired(name = "baby_id_key")
    @JvmField
    var mBabyID: String? = null

    @Autowired(name = "baby_record_id")
    @JvmField
    var mRecordID: String? = null

    /**
     * Used only by `setBabyFeedTypeOrder` together with both feed-type radio groups; it stays 0
     * when no extra fills it.
     */
    @Autowired(name = "baby_item_month")
    @JvmField
    var mBabyMonth: Int? = 0

    /**
     * Created at the start of `initData`; every use goes through `?.`, so a call made before that
     * point does nothing instead of failing.
     */
    private var mHelper: BabyFeedHelper? = null
    /**
     * Built in `initFoodHistoryRecyclerView`; the history observer and the initial refresh both
     * hand it to the helper.
     */
    private var mFoodHistoryAdapter: BabyFoodHistoryAdapter? = null
    /**
     * Built in `initFoodAddRecyclerView`; the `mFoodList` observer pushes the VM list into it.
     */
    private var mFoodAdapter: BabyFoodAddAdapter? = null

    override fun getLayoutRes(): Int = R.layout.activity_baby_feed

    override fun providerVM(): Class<BabyFeedVM> = BabyFeedVM::class.java

    /**
     * The helper is created first because `initListener`, `initView` and `initViewModel` all call
     * through it. Observers are attached before `getDetailData` is requested. Type order and
     * button text are set last, from the route extras.
     */
    override fun initData(savedInstanceState: Bundle?) {
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        // `ADJUST_PAN` shifts the window so the focused amount or note field stays above the
        // keyboard, instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mHelper = BabyFeedHelper(this)
        initListener()
        initView()
        initViewModel()
        mVm.getDetailData(this, mBabyID, mRecordID)

        mHelper?.setBabyFeedTypeOrder(
                mBabyMonth,
                this.findViewById<RadioGroup>(R.id.rg_baby_feed_type),
                this.findViewById<RadioGroup>(R.id.rg_baby_feed_type_1)
        )
        mHelper?.setButtonText(mRecordID, this.findViewById<Button>(R.id.btn_save_feed))
    }

    private fun initView() {
        initFoodAddRecyclerView()
        initFoodHistoryRecyclerView()
    }

    /**
     * Hour and minute of each `CustomTimeView` arrive as separate fields, so either can update its
     * picker on its own.
     */
    private fun initViewModel() {
        // All eight type buttons from both radio groups are handed over, so the chosen eating
        // method can be shown in whichever group holds it.
        mVm.mEatingMethod.observe(this, Observer { eatingMethod ->
            mHelper?.initEatingMethod(eatingMethod,
                    this.findViewById(R.id.rb_type_mom),
                    this.findViewById(R.id.rb_type_mom_1),
                    this.findViewById(R.id.rb_type_mom_milk),
                    this.findViewById(R.id.rb_type_mom_milk_1),
                    this.findViewById(R.id.rb_type_formula_milk),
                    this.findViewById(R.id.rb_type_formula_milk_1),
                    this.findViewById(R.id.rb_type_food_supplement),
                    this.findViewById(R.id.rb_type_food_supplement_1)
            )
        })
        // `mFeedPosition` is also written by the `rg_breast_feed_type` listener, so a user choice
        // comes back here and is re-applied to the left, right and all buttons.
        mVm.mFeedPosition.observe(this, Observer { position ->
            mHelper?.initFeedPosition(position, this.findViewById(R.id.rb_type_left), this.findViewById(R.id.rb_type_right),
                    this.findViewById(R.id.rb_type_all)
            )
        })

        mVm.mRecordBreastBeginDate.observe(this, Observer {
            this.mHelper?.setTvSelectDateView(it, this.findViewById(R.id.tv_record_breast_begin_date))
        })
        mVm.mBreastBeginTimeHour.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_mom_begin)?.setDefaultHourTime(it)
        })
        mVm.mBreastBeginTimeMinute.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_mom_begin)?.setDefaultMinuteTime(it)
        })
        mVm.mRecordBreastEndDate.observe(this, Observer {
            this.mHelper?.setTvSelectDateView(it, this.findViewById(R.id.tv_record_breast_end_date))
        })
        mVm.mBreastEndTimeHour.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_mom_end)?.setDefaultHourTime(it)
        })
        mVm.mBreastEndTimeMinute.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_mom_end)?.setDefaultMinuteTime(it)
        })

        // `uploadRecord` writes the trimmed `EditText` text into this field, so the observer fires
        // again on save and sets the same text back.
        mVm.mBottleMilkVolume.observe(this, Observer {
            this.mHelper?.setEditTextNote(it, this.findViewById(R.id.et_breast_milk_amount))
        })
        mVm.mBottleMilkDate.observe(this, Observer {
            this.mHelper?.setTvSelectDateView(it, this.findViewById(R.id.tv_record_breast_milk_date))
        })
        mVm.mBottleMilkHour.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_breast_milk)?.setDefaultHourTime(it)
        })
        mVm.mBottleMilkMinute.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_breast_milk)?.setDefaultMinuteTime(it)
        })

        mVm.mFormulaMilkVolume.observe(this, Observer {
            this.mHelper?.setEditTextNote(it, this.findViewById(R.id.et_formula_milk_amount))
        })
        mVm.mFormulaMilkDate.observe(this, Observer {
            this.mHelper?.setTvSelectDateView(it, this.findViewById(R.id.tv_record_formula_milk_date))
        })
        mVm.mFormulaMilkTimeHour.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_formula_milk)?.setDefaultHourTime(it)
        })
        mVm.mFormulaMilkTimeMinute.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_formula_milk)?.setDefaultMinuteTime(it)
        })

        // The add and delete paths mutate this list in place and then assign it to itself. Each
        // time, this observer hands the same list instance to the adapter.
        mVm.mFoodList.observe(this, Observer { mFoodAdapter?.setNewData(it) })
        mVm.mFoodHistoryList.observe(this, Observer {
            // The history list is cast to `MutableList` and passed with the divider line, the
            // history `RecyclerView` and its adapter.
            mHelper?.refreshFoodHistoryView(it as MutableList<BabyFoodItemRsp>?, this.findViewById(R.id.view_line_food), this.findViewById(R.id.rv_add_food_history), mFoodHistoryAdapter)
        })
        mVm.mFoodRecordDate.observe(this, Observer {
            this.mHelper?.setTvSelectDateView(it, this.findViewById(R.id.tv_record_food_date))
        })
        mVm.mFoodTimeHour.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_food_supplement)?.setDefaultHourTime(it)
        })
        mVm.mFoodTimeMinute.observe(this, Observer {
            this.findViewById<CustomTimeView>(R.id.time_view_food_supplement)?.setDefaultMinuteTime(it)
        })
        mVm.mFoodNote.observe(this, Observer {
            this.mHelper?.setEditTextNote(it, this.findViewById(R.id.et_other))
        })
    }

    /**
     * Save is wrapped in `setOnAvoidMultipleClickListener`, which guards against repeated taps.
     * Both feed-type groups share `showType`, so either one switches the visible section.
     */
    private fun initListener() {
        this.findViewById<Button>(R.id.btn_save_feed).setOnAvoidMultipleClickListener {
            uploadRecord()
        }
        mHelper?.initFeedType(this.findViewById<RadioGroup>(R.id.rg_baby_feed_type), R.id.rb_type_mom, R.id.rb_type_mom_milk,
                R.id.rb_type_formula_milk, R.id.rb_type_food_supplement) {
            feedType -> showType(feedType)
        }

        mHelper?.initFeedType(this.findViewById<RadioGroup>(R.id.rg_baby_feed_type_1), R.id.rb_type_mom_1, R.id.rb_type_mom_milk_1,
                R.id.rb_type_formula_milk_1, R.id.rb_type_food_supplement_1) {
            feedType -> showType(feedType)
        }
        // The checked button id is turned into a position value by the helper and stored in the
        // VM, where the observer above picks it up.
        this.findViewById<RadioGroup>(R.id.rg_breast_feed_type).setOnCheckedChangeListener { rg, i ->
            mVm.mFeedPosition.value = mHelper?.getFeedTypeValue(i)
        }

        // Each date field follows the same cycle: the view's name is passed to the calendar
        // dialog, the picked date is stored in the VM, and that field's observer writes it back
        // into the `TextView`.
        this.findViewById<TextView>(R.id.tv_record_breast_begin_date).setOnAvoidMultipleClickListener {
            mHelper?.showCalendarDialog("tv_record_breast_begin_date", object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    mVm.mRecordBreastBeginDate.value = date
                }
            })
        }

        this.findViewById<TextView>(R.id.tv_record_breast_end_date).setOnAvoidMultipleClickListener {
            mHelper?.showCalendarDialog("tv_record_breast_end_date", object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    mVm.mRecordBreastEndDate.value = date
                }
            })
        }

        this.findViewById<TextView>(R.id.tv_record_breast_milk_date).setOnAvoidMultipleClickListener {
            mHelper?.showCalendarDialog("tv_record_breast_milk_date", object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    mVm.mBottleMilkDate.value = date
                }
            })
        }

        this.findViewById<TextView>(R.id.tv_record_formula_milk_date).setOnAvoidMultipleClickListener {
            mHelper?.showCalendarDialog("tv_record_formula_milk_date", object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    mVm.mFormulaMilkDate.value = date
                }
            })
        }

        this.findViewById<TextView>(R.id.tv_record_food_date).setOnAvoidMultipleClickListener {
            mHelper?.showCalendarDialog("tv_record_food_date", object : BabyRecordCalendarListener {
                override fun setSelectDate(date: String?) {
                    mVm.mFoodRecordDate.value = date
                }
            })
        }

        this.findViewById<TextView>(R.id.tv_add_food).setOnAvoidMultipleClickListener {
        }
    }

    /**
     * The three trimmed texts are stored in the VM before `uploadBabyFeedRecord` runs. Each of the
     * five times combines a VM date with its time picker via `getBabyCommonTime`. All five are
     * computed whichever feed type is selected.
     */
    private fun uploadRecord() {
        mVm.mBottleMilkVolume.value = this.findViewById<EditText>(R.id.et_breast_milk_amount).text.toString().trim()
        mVm.mFormulaMilkVolume.value = this.findViewById<EditText>(R.id.et_formula_milk_amount).text.toString().trim()
        mVm.mFoodNote.value = this.findViewById<EditText>(R.id.et_other).text.toString().trim()
        val beginTime = mHelper?.getBabyCommonTime(mVm.mRecordBreastBeginDate.value, this.findViewById<CustomTimeView>(R.id.time_view_mom_begin))
        val endTime = mHelper?.getBabyCommonTime(mVm.mRecordBreastEndDate.value, this.findViewById<CustomTimeView>(R.id.time_view_mom_end))
        val milkTime = mHelper?.getBabyCommonTime(mVm.mBottleMilkDate.value, this.findViewById<CustomTimeView>(R.id.time_view_breast_milk))
        val formulaTime = mHelper?.getBabyCommonTime(mVm.mFormulaMilkDate.value, this.findViewById<CustomTimeView>(R.id.time_view_formula_milk))
        val foodTime = mHelper?.getBabyCommonTime(mVm.mFoodRecordDate.value, this.findViewById<CustomTimeView>(R.id.time_view_food_supplement))
        mVm.uploadBabyFeedRecord(this, mRecordID, mBabyID, beginTime, endTime, milkTime, formulaTime, foodTime)
    }

    /**
     * 初始化原来的食物列表
     */
    private fun initFoodHistoryRecyclerView() {
        // The history list uses the helper's flex layout manager.
        this.findViewById<RecyclerView>(R.id.rv_add_food_history).layoutManager = mHelper?.getFlexManager()
        mFoodHistoryAdapter = BabyFoodHistoryAdapter(this)
        // Clearing goes through the helper's `onClearFoodHistory`, which is given
        // `cleanFoodHistory` to run as its callback.
        mFoodHistoryAdapter?.setOnDeleteListener(object : BabyFoodHistoryAdapter.onDeleteListener {
            override fun onDeleteFood() {
                mHelper?.onClearFoodHistory {
                    cleanFoodHistory()
                }
            }
        })
        mFoodHistoryAdapter?.setOnAddFoodListener(object : BabyFoodHistoryAdapter.onAddFoodListener {
            override fun onAddFood(foodItemRsp: BabyFoodItemRsp) {
                // Duplicates are detected by comparing `food_id` as strings. Example: with ids 3
                // and 7 already selected, tapping history item 7 adds nothing, while item 9 is
                // appended. A null id becomes "null", so two null-id items count as the same food.
                // If `mFoodList` holds no list, nothing is added.
                val selectFoodIdList = arrayListOf<String>()
                mVm.mFoodList.value?.forEach {
                    selectFoodIdList.add("${it.food_id}")
                }
                if (!selectFoodIdList.contains("${foodItemRsp?.food_id}")) {
                    mVm.mFoodList.value?.add(foodItemRsp)
                    // The list was mutated in place; assigning it to itself is what notifies the
                    // `mFoodList` observer.
                    mVm.mFoodList.value = mVm.mFoodList.value
                }
            }
        })
        this.findViewById<RecyclerView>(R.id.rv_add_food_history).adapter = mFoodHistoryAdapter
        // An initial refresh with a null list runs before any history has been observed.
        mHelper?.refreshFoodHistoryView(null, this.findViewById(R.id.view_line_food), this.findViewById<RecyclerView>(R.id.rv_add_food_history), mFoodHistoryAdapter)
    }


    /**
     * 初始化已经添加了的食物
     */
    private fun initFoodAddRecyclerView() {
        mFoodAdapter = BabyFoodAddAdapter(this)
        mFoodAdapter?.setOnClickListener(object : BabyFoodAddClickListener {
            // `pos` is captured when the item is clicked, so the delete callback removes whatever
            // sits at that index in the VM list when the dialog reports it.
            override fun clickItem(pos: Int) {
                val dialog = BabyFoodModifyDialog.newInstance()
                dialog.setBabyFoodDeleteListener(object : BabyFoodModifyListener {
                    override fun onItemDelete() {
                        mVm.mFoodList.value?.removeAt(pos)
                        mVm.mFoodList.value = mVm.mFoodList.value
                    }

                    // Confirm re-sets the adapter from the VM list directly, without posting a new
                    // `LiveData` value.
                    override fun onItemConfirm() {
                        mFoodAdapter?.setNewData(mVm.mFoodList.value)
                    }
                })
                dialog.show(this@BabyFeedActivity, supportFragmentManager, "BabyFoodModifyDialog")
            }

        })
        // The helper attaches `mFoodAdapter` to `rv_add_food`.
        mHelper?.setFoodAddAdapter(this, this.findViewById(R.id.rv_add_food), mFoodAdapter)
    }

    /**
     * The type is stored in the VM first, then the helper gets all four section layouts for the
     * chosen type.
     */
    private fun showType(feedType: String) {
        mVm.mEatingMethod.value = feedType
        mHelper?.setFeedType(this, feedType, this.findViewById(R.id.ll_feed_type_mom),
                this.findViewById(R.id.ll_feed_type_breast_milk),
                this.findViewById(R.id.ll_feed_type_formula_milk),
                this.findViewById(R.id.ll_feed_type_food_supplement))
    }

    /**
     * Returns the injected record id as-is, including null.
     */
    override fun getRecordId(): CharSequence? = mRecordID

    /**
     * The VM is given both ids to delete the record.
     */
    override fun deleteRecord() {
        mVm.deleteRecord(this, mBabyID, mRecordID)
    }

    /**
     * Only the request/result pair 12/13 is handled. The current list is cleared in place, then
     * replaced by the list from the `KEY_BABY_SEARCH_FOOD` extra as a new value. When that extra
     * is absent, the list stays empty and no new value is posted.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 12 && resultCode == 13) {
            val list = data?.getParcelableArrayListExtra<BabyFoodItemRsp>("KEY_BABY_SEARCH_FOOD")
            mVm.mFoodList.value?.clear()
            list?.let {
                mVm.mFoodList.value = it
            }
        }
    }


    /**
     * The in-memory history is emptied in place and re-posted so its observer refreshes the view.
     * Then `BabyFeedUtils.clearBabyFoodHistory` is called with this activity.
     */
    private fun cleanFoodHistory() {
        (mVm.mFoodHistoryList.value as MutableList<*>?)?.clear()
        mVm.mFoodHistoryList.value = mVm.mFoodHistoryList.value
        BabyFeedUtils.clearBabyFoodHistory(this)
    }
}
