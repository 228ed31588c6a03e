/*
 * Loads one dine diary record, shows one input view per note, and saves the edited notes. initData
 * injects the route arguments and asks the view model for the record detail. The detail observer
 * builds the views, stacks them in llRecordLayout and keys them by code in eatViewMaps. Tapping
 * save validates the views and gathers edited notes into saveDetailDto; photo notes join only
 * after their upload returns. Each arrival calls checkSaveDetailDto, which saves once the gathered
 * count matches saveItemCount; the save observer then records analytics, posts a bus event and
 * closes the screen.
 */
package com.veldatia.one.app.tools.dineDiary.ui

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.http.JsonParams
import com.veldatia.core.mmkv.DataSaver
import com.veldatia.core.util.Helper
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.R
import com.veldatia.one.app.tools.dineDiary.entity.EatNotesRecordDetailNote
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesDetailDto
import com.veldatia.one.app.tools.dineDiary.entity.SaveEatNotesNote
import com.veldatia.one.app.tools.dineDiary.vm.DineDiaryViewModel
import com.veldatia.one.app.tools.dineDiary.widget.IEatView
import com.veldatia.one.databinding.ActivityDineDiaryRecordBinding
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.utils.ViewUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlin.jvm.JvmField

@Route(path = "/dine_diary/dine_diary_record_activity")
class DineDiaryRecordActivity : BaseVMActivity<DineDiaryViewModel>() {

    /**
     * Of these codes and types, only VIEW_CODE_PHOTO and VIEW_CODE_MEMO are read in this class.
     */
    companion object {

        const val VIEW_CODE_DURATION = "duration"
        const val VIEW_CODE_DESIRE = "desire"
        const val VIEW_CODE_WITH = "with"
        const val VIEW_CODE_REASON = "reason"
        const val VIEW_CODE_HUNGER_SCALE = "hunger_scale"
        const val VIEW_CODE_FULLNESS_SCALE = "fullness_scale"
        const val VIEW_CODE_FEELING = "feeling"
        const val VIEW_CODE_PHOTO = "photo"
        const val VIEW_CODE_MEAL = "meal"
        const val VIEW_CODE_LOCATION = "location"
        const val VIEW_CODE_MEMO = "memo"
        const val VIEW_CODE_HEALTHY = "healthy"

        const val VIEW_TYPE_SELECT = "select"
        const val VIEW_TYPE_PHOTO = "photo"
        const val VIEW_TYPE_NUMBER = "number"
        const val VIEW_TYPE_TEXT = "text"
    }

    lateinit var binding: ActivityDineDiaryRecordBinding
    /**
     * Blocks a second save while one is running. It is set at save start and cleared on a failed
     * check, on zero edits, or on a null upload result.
     */
    var isLoading = false

    lateinit var jsonParams: JsonParams

    lateinit var saveDetailDto: SaveEatNotesDetailDto
    /**
     * The number of edited views in the current save. checkSaveDetailDto saves only when
     * saveDetailDto.notes reaches this size.
     */
    var saveItemCount: Int = 0

    @Autowired(name = "note_id")
    @JvmField
    var note_id = 0

    @Autowired(name = "record_on")
    @JvmField
    var record_on: String = ""

    /**
     * Keyed by view code, so a later view with the same code replaces the earlier entry here,
     * though both stay in the layout. mutableMapOf keeps insertion order, so the save loops visit
     * views in display order.
     */
    var eatViewMaps = mutableMapOf<String?, IEatView?>()


    override fun getLayoutView(): View? {
        // Reuses an existing binding, so repeated calls return the same root view.
        if (!this::binding.isInitialized) {
            binding = ActivityDineDiaryRecordBinding.inflate(LayoutInflater.from(this))
        }

        return binding.root
    }


    override fun observeData() {
        mVm.eatNotesRecordDetail.observe(this, Observer {
            if (it != null) {
                val data = it.data
                if (data != null) {
                    // Clearing the map makes it hold only the views built from this response.
                    eatViewMaps.clear()

                    val list: ArrayList<EatNotesRecordDetailNote>? = data.notes
                    if (list != null) {
                        for (eatRecordDetailNote in list) {
                            eatRecordDetailNote?.meal_at = data.meal_at
                            eatRecordDetailNote?.record_on = record_on
                            // A server note_id of 0 marks the notes as a new record rather than an
                            // edit.
                            eatRecordDetailNote?.isRecord = (data.note_id == 0)

                            val eatNotesView = mVm.buildEatView(ctx, eatRecordDetailNote)
                            eatViewMaps[eatNotesView?.getCode()] = eatNotesView
                            val layoutParams = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                            // Each view gets a 4dp gap above it.
                            layoutParams.topMargin = ViewUtils.dip2px(4F)
                            binding.llRecordLayout.addView(eatNotesView?.getEatView(), layoutParams)
                        }
                    }
                }
            }
        })

        mVm.uploadImageBean.observe(this@DineDiaryRecordActivity, Observer {
            // A null upload result stops the loading state. The photo note is never added, so the
            // count is never reached and no save is sent.
            if (it == null) {
                isLoading = false
                dismissLoading()
            } else {
                (saveDetailDto.notes as MutableList<SaveEatNotesNote>).add(it)
                checkSaveDetailDto()
            }
        })

        mVm.saveEatNotesDetailBean.observe(this@DineDiaryRecordActivity, Observer {
            if (it != null) {
                dismissLoading()
                val userKey = UserRepository.getUserKey()
                // The flag is read before it is written, so the value sent is false on this user's
                // first successful save and true on every later one.
                val isAppFirst = DataSaver.getBooleanWithUserKey(
                    userKey, "ds_dine_record_save_first", false
                )
                SensorsApi.app_finished_food_dairy(jsonParams, isAppFirst)
                DataSaver.saveBooleanWithUserKey(userKey, "ds_dine_record_save_first", true)
                // Posts an empty value on "bus_save_change" so listeners can refresh.
                LiveDataBus.get().with("bus_save_change").postValue("")
                finish()
            }
        })
    }


    override fun initData(bundle: Bundle?) {
        // Injection must run first so that note_id holds the routed value before the detail
        // request.
        ARouter.getInstance().inject(this@DineDiaryRecordActivity)
        mVm.getEatNotesRecordDetail(note_id.toString())
    }

    override fun providerVM() = DineDiaryViewModel::class.java

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_dine_diary_record, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        var result: Boolean
        if (itemId == R.id.action_save) {
            Helper.showLog("onOptionsItemSelected")
            // A repeated tap during a save consumes the event and does nothing else.
            if (isLoading) {
                result = true
                SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                return result
            }
            isLoading = true
            saveItemCount = 0
            saveDetailDto = SaveEatNotesDetailDto()
            // First pass: the first required view that has not been edited stops the save. The
            // screen scrolls to that view's top and shows its tip. Edited views are counted along
            // the way.
            for ((_, dinDiaryView) in eatViewMaps) {

                val isRequired = dinDiaryView?.isRequired()
                val isEdit = dinDiaryView?.isEdit()
                if ((dinDiaryView != null) && (isRequired == true) && (isEdit == false)) {
                    val scrollY = dinDiaryView.getEatView().top
                    binding.scrollLayout.smoothScrollTo(0, scrollY)
                    dinDiaryView.showTips()
                    isLoading = false

                    SensorsDataAutoTrackHelper.trackMenuItem(this, item)
                    return true
                } else if (isEdit == true) {
                    saveItemCount += 1
                }
            }
            // With no edited views there is nothing to send, so the tap is consumed without a
            // request.
            if (saveItemCount == 0) {
                isLoading = false
                result = true

            } else {
                showLoading()
                jsonParams = JsonParams()

                // Second pass over edited views. A null view is not skipped here, so its null note
                // is added like any other.
                for ((_, dinDiaryView) in eatViewMaps) {
                    if (dinDiaryView?.isEdit() == false) {
                        continue
                    }
                    val note = dinDiaryView?.getEditData()
                    if ((note != null)
                        && (note.code == VIEW_CODE_PHOTO)
                        && !note.photos.isNullOrEmpty()
                    ) {
                        // The photo note is added once its upload has finished
                        mVm.uploadImage(note)
                    } else {
                        if (note?.code == VIEW_CODE_MEMO) {
                            // For analytics, a memo is reported only as present (true), while
                            // other notes report their name.
                            jsonParams.put(dinDiaryView?.getCode(), true)
                        } else {
                            jsonParams.put(dinDiaryView?.getCode(),note?.name)
                        }
                        (saveDetailDto.notes as MutableList<SaveEatNotesNote?>).add(note)
                    }
                }
                // Runs now for the case with no pending uploads. For example, with three edited
                // views and one photo, notes holds 2 here and the upload observer later adds the
                // third, which triggers the save.
                checkSaveDetailDto()
                result = true
            }
        } else {
            result = super.onOptionsItemSelected(item)
        }

        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    private fun checkSaveDetailDto() {
        if (saveDetailDto.notes.size == saveItemCount) {
            // meal_at and record_on are copied from the photo view's edit data when that view
            // exists. Otherwise the DTO keeps its own values.
            val note = eatViewMaps[VIEW_CODE_PHOTO]?.getEditData()
            if (note != null) {
                note.meal_at?.let { saveDetailDto.meal_at = it }
            }
            if (note != null) {
                note.record_on?.let { saveDetailDto.record_on = it }
            }
            // note_id is set only when an existing record is being edited.
            if (note_id != 0) {
                saveDetailDto.note_id = note_id
            }
            mVm.saveEatNotes(saveDetailDto)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_dine_diary_record

    override fun onDestroy() {
        // The soft-input listener is unregistered before the base class tears the activity down.
        KeyBoardUtils.unregisterSoftInputChangedListener(activity)
        super.onDestroy()
    }
}
