/*
 * Shows the daily report for one sleep record and lets the user edit and save the notes attached
 * to it. The record id and the starting edit mode come from intent extras, and the view model
 * loads the report and exposes it as observed data. Observers on the report, the edit state and
 * the note lists redraw the screen, and changeSave keeps the save button and note sections in line
 * with the current selection. Saving reloads the report. Deleting sends record events and closes
 * the screen.
 */
package com.veldatia.tools_library.sleep_record.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.databinding.ActivitySleepDailyBinding
import com.veldatia.tools_library.sleep_record.bean.SleepDailyVM
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepDailyFeelNoteVB
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepDailyNoteVB
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectSleepTimeDialog
import com.veldatia.tools_library.sleep_record.ui.dialog.SleepCommonDialog
import com.veldatia.tools_library.sleep_record.ui.widget.SleepDialogHelper
import com.belnofen.sleep_library.widget.SleepNotesItemDecoration
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.ActivityBindingLazy
import com.belnofen.common_library.extensionfunc.ActivityViewModelLazy
import com.belnofen.common_library.model.sleep.SleepDailyNote
import com.belnofen.common_library.model.sleep.SleepDailyReport
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.model.sleep.SleepInfo
import com.belnofen.common_library.net.repository.RecordRepository
import kotlinx.coroutines.launch
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.math.floor

@Route(path = "/sleep/sleep_daily")
class SleepDailyActivity : BaseActivity() {

    /**
     * The binding is nullable, so every view access below goes through a safe call and silently
     * does nothing if the binding is absent.
     */
    private val binding by ActivityBindingLazy<ActivitySleepDailyBinding>(this)

    /**
     * Backing list for the feel adapter; the weekUpFeelItems observer replaces its contents in
     * place so the adapter keeps the same list instance.
     */
    private val weekUpFeelItems = Items()

    private val feelAdapter = MultiTypeAdapter(weekUpFeelItems)

    /**
     * Backing list for the review adapter, refilled in place by the sleepReviewItems observer.
     */
    private val sleepReviewItems = Items()

    private val reviewAdapter = MultiTypeAdapter(sleepReviewItems)

    /**
     * Falls back to 0 when the extra or the intent is missing, and that 0 is then passed to every
     * load, save and delete call.
     */
    internal val sleepId by lazy {
        intent?.getLongExtra(SLEEP_ID, 0L) ?: 0L
    }

    /**
     * Initial edit mode only; initData copies it into viewModel.editState, which is the value the
     * screen reacts to afterwards.
     */
    private val isEdit by lazy {
        intent?.getBooleanExtra(IS_EDIT, false) ?: false
    }

    internal val viewModel by ActivityViewModelLazy({ this }, SleepDailyVM::class)

    /**
     * Set just before the delete path sends its events, so this screen's own listener does not
     * reload a record it has just removed.
     */
    var isFinish = false

    /**
     * Created in initRecyclerView; the editState observer pushes each mode change into it.
     */
    var feelVB: SleepDailyFeelNoteVB? = null

    var reviewVB: SleepDailyNoteVB? = null

    /**
     * Any "sleep_record_success" event reloads the report, unless this screen is finishing after a
     * delete.
     */
    override fun createEvent(): LifecycleObserver = EventBusManager(activity)
            .register("sleep_record_success", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    if (!isFinish) {
                        viewModel.loadData(sleepId)
                    }
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sleep_daily)
        initData()
    }

    /**
     * The edit state is seeded first so the binders created in initRecyclerView start in the right
     * mode. The observers are then attached, and loading starts last.
     */
    fun initData() {
        viewModel.editState.value = isEdit
        setNavigatorBgColor(ContextCompat.getColor(this, R.color.color_746ABA))
        binding?.ivEditTime?.setOnAvoidMultipleClickListener {
            // Does nothing until a report has loaded. The dialog receives the record day parsed as
            // yyyy-MM-dd, plus the current start and end times, and a null record_on is sent as an
            // empty string.
            viewModel.dailyReport.value?.sleep_info?.let { sleep ->
                val date = DateFormatUtils.string2date(sleep.record_on, "yyyy-MM-dd")
                val selectSleepTimeDialog = SelectSleepTimeDialog.newInstance(date?.time,
                        SleepData(start_on = sleep.start_time,
                                end_on = sleep.end_time,
                                record_on = sleep.record_on ?: ""
                        ))
                selectSleepTimeDialog.show(this@SleepDailyActivity, supportFragmentManager)
            }
        }
        binding?.ivEditNotes?.setOnAvoidMultipleClickListener {
            viewModel.editState.value = true
        }
        binding?.sbtSave?.setOnAvoidMultipleClickListener {
            // The report is reloaded only through the completion callback, so the screen shows
            // saved state rather than local edits.
            viewModel.saveNotes(sleepId) {
                viewModel.loadData(sleepId)
            }
        }
        // Must run before the editState observer is attached, because that observer writes isEdit
        // into feelVB and reviewVB, which are created here.
        initRecyclerView()
        viewModel.editState.observe(this, Observer<Boolean> {
            it?.let {
                binding?.ivEditNotes?.setVisible(!it)
                feelVB?.isEdit = it
                reviewVB?.isEdit = it
                binding?.sbtSave?.setVisible(it)
                binding?.flSleepNoteTips?.setVisible(!it)
                // The view model is asked to rework its note data for the new mode before
                // changeSave counts selections and sets section visibility.
                viewModel.changeNoteData()
                changeSave()
            }
        })
        viewModel.dailyReport.observe(this, Observer<SleepDailyReport> {
            it?.let {
                val sleep = it.sleep_info
                binding?.constraintSleepProgress?.setVisible(isHasProgress(sleep))
                // Only the two known source values show a fixed label; any other value, including
                // null, hides the source text.
                when (sleep.source) {
                    "ios_health_kit" -> {
                        binding?.tvSource?.setVisible(true)
                        binding?.tvSource?.text = "苹果健康"
                    }
                    "huawei_health_kit" -> {
                        binding?.tvSource?.setVisible(true)
                        binding?.tvSource?.text = "华为运动健康"
                    }
                    else -> {
                        binding?.tvSource?.setVisible(false)
                    }
                }
                val typeface = Typeface.createFromAsset(assets, "fonts/Montserrat-Regular.otf")
                val spanUtils = SpanUtils()
                spanUtils.append("本次睡眠时长")
                // total_duration is split as minutes: 135 gives hour 2 and min 15, shown as " 2 h
                // 15 min". A zero part is left out, so 120 shows only " 2 h".
                var min = sleep.total_duration % 60
                val hour = sleep.total_duration / 60
                if (hour > 0) {
                    spanUtils.append(" $hour ").setTypeface(typeface)
                            .setFontSize(20f.dp2px()).append("h")
                }
                if (min > 0) {
                    spanUtils.append(" $min ").setTypeface(typeface)
                            .setFontSize(20f.dp2px()).append("min")
                }
                binding?.tvSleepAllTime?.text = spanUtils.create()

                binding?.progressSleep1?.setProgress(0.4f)
                binding?.progressSleep2?.setProgress(0.6f)
                binding?.progressSleep3?.setProgress(0.8f)
                // Each stage share is a fraction of total_duration. For example, sober 20 of 90
                // gives 0.222, so the bar is set to 0.222 and the label to floor(22.2) = 22%.
                val soberR = sleep.sober_duration.toFloat() / sleep.total_duration
                binding?.progressSleep1?.setProgress(soberR)
                binding?.tvSleepProgress1?.text = "${floor(100 * soberR).toInt()}%"
                val shallowR = sleep.shallow_duration.toFloat() / sleep.total_duration
                binding?.progressSleep2?.setProgress(shallowR)
                binding?.tvSleepProgress2?.text = "${floor(100 * shallowR).toInt()}%"
                // Continuing the example, shallow 45 of 90 gives 50%, and deep 25 of 90 is
                // labelled 100 - 22 - 50 = 28% although its bar uses the exact 0.278.
                val deepR = sleep.deep_duration.toFloat() / sleep.total_duration
                binding?.progressSleep3?.setProgress(deepR)
                // the deep share is shown as the remainder so the three labels add up to 100%
                binding?.tvSleepProgress3?.text =
                        "${100 - floor(100 * soberR).toInt() - floor(100 * shallowR).toInt()}%"

                // start_time and end_time are expected in yyyy-MM-dd'T'HH:mm:ss and are each split
                // into a yyyy.MM.dd date label and an HH:mm time label.
                binding?.tvSleepDate?.text =
                        DateFormatUtils.string2String(sleep.start_time, "yyyy-MM-dd'T'HH:mm:ss", "yyyy.MM.dd")
                binding?.tvSleepTime?.text =
                        DateFormatUtils.string2String(sleep.start_time, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")
                binding?.tvGetupDate?.text =
                        DateFormatUtils.string2String(sleep.end_time, "yyyy-MM-dd'T'HH:mm:ss", "yyyy.MM.dd")
                binding?.tvGetupTime?.text =
                        DateFormatUtils.string2String(sleep.end_time, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm")

                val feelList = viewModel.selectFeelData.value
                val feelCount = if (feelList != null) 1 else 0
                val reviewList = viewModel.reviewData.filter { it.isSelect }
                val reviewCount = reviewList.size
                if (feelCount + reviewCount > 0) {
                    // Re-assigning the same value makes LiveData dispatch again, so the editState
                    // observer reruns changeNoteData and changeSave against the new report without
                    // changing the mode.
                    viewModel.editState.value = viewModel.editState.value
                } else {
                    // With no selected feel and no selected review, the screen is forced into edit
                    // mode so the user can add notes.
                    viewModel.editState.value = true
                }

                binding?.tvSleepTips?.setVisible(!TextUtils.isEmpty(it.sleep_analysis_doc))
                binding?.tvSleepTips?.text = it.sleep_analysis_doc
                binding?.flSleepNoteTips?.setVisible(!TextUtils.isEmpty(it.sleep_note_doc))
                binding?.tvNotesTips?.text = it.sleep_note_doc
            }
        })
        viewModel.weekUpFeelItems.observe(this, Observer<List<SleepDailyNote>> {
            weekUpFeelItems.clear()
            // A null list clears the section instead of keeping stale items.
            weekUpFeelItems.addAll(it ?: arrayListOf())
            feelAdapter.notifyDataSetChanged()
        })
        // The feel binder writes the user's pick into selectFeelData, so this observer is how a
        // tap redraws the list and re-enables saving.
        viewModel.selectFeelData.observe(this, Observer<SleepDailyNote> {
            feelAdapter.notifyDataSetChanged()
            changeSave()
        })
        viewModel.sleepReviewItems.observe(this, Observer<List<SleepDailyNote>> {
            sleepReviewItems.clear()
            sleepReviewItems.addAll(it ?: arrayListOf())
            reviewAdapter.notifyDataSetChanged()
        })
        viewModel.loadData(sleepId)
    }

    private fun initRecyclerView() {
        binding?.rvWeekUpFeel?.let {
            it.addItemDecoration(SleepNotesItemDecoration())
            it.isNestedScrollingEnabled = false
            it.adapter = feelAdapter
            // The feel binder shares the view model's selectFeelData, so a selection made in a row
            // lands directly in the view model.
            feelVB = SleepDailyFeelNoteVB(viewModel.editState.value ?: false, viewModel.selectFeelData)
            feelVB?.let { binder -> feelAdapter.register(SleepDailyNote::class.java, binder) }
        }

        binding?.rvSleepReview?.let {
            it.addItemDecoration(SleepNotesItemDecoration())
            it.isNestedScrollingEnabled = false
            it.adapter = reviewAdapter
            // Review rows report selection changes through this callback, which recomputes the
            // save button and sections.
            reviewVB = SleepDailyNoteVB(viewModel.editState.value ?: false) {
                changeSave()
            }
            reviewVB?.let { binder -> reviewAdapter.register(SleepDailyNote::class.java, binder) }
        }
    }

    /**
     * At most one feel can count, while each selected review counts. For example, no feel and two
     * reviews gives 2, so saving is enabled with the primary colour. In view mode, the same counts
     * show only the review section.
     */
    private fun changeSave() {
        val selectFeelCount = if (viewModel.selectFeelData.value != null) 1 else 0
        val selectReviewCount = viewModel.reviewData.filter { it.isSelect }.size

        val isEnable = selectFeelCount + selectReviewCount > 0
        binding?.sbtSave?.let {
            it.isEnabled = isEnable
            it.setShapeSolidColor(ContextCompat.getColor(this,
                    if (isEnable) R.color.color_746ABA else R.color.common_color_DFE0E5))

            // Called after the colour change so the new solid colour is applied to the button's
            // shape.
            it.setUseShape()
        }
        if (viewModel.editState.value == true) {
            binding?.llNotes?.setVisible(true)
            binding?.tvWeekUpFeel?.setVisible(true)
            binding?.rvWeekUpFeel?.setVisible(true)
            binding?.tvSleepReview?.setVisible(true)
            binding?.rvSleepReview?.setVisible(true)
        } else {
            // Outside edit mode, an empty selection hides the whole notes block rather than
            // showing empty headers.
            if (selectFeelCount + selectReviewCount == 0) {
                binding?.llNotes?.setVisible(false)
            } else {
                binding?.llNotes?.setVisible(true)
                binding?.tvWeekUpFeel?.setVisible(selectFeelCount > 0)
                binding?.rvWeekUpFeel?.setVisible(selectFeelCount > 0)
                binding?.tvSleepReview?.setVisible(selectReviewCount > 0)
                binding?.rvSleepReview?.setVisible(selectReviewCount > 0)
            }
        }
    }

    override fun onCreateOptionsMenu(menu1: Menu?): Boolean {
        super.onCreateOptionsMenu(menu1)
        // Adds the delete action that onOptionsItemSelected handles.
        menuInflater.inflate(R.menu.menu_delete_white, menu1)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.getItemId()) {
            R.id.menu_delete -> {
                SleepDialogHelper(activity).showDelete(object : SleepCommonDialog.ICommonDialogListener {
                    // The left button takes no action in this listener.
                    override fun left() {
                    }

                    override fun right() {
                        // The delete runs in a coroutine. If it throws, the error is handled and
                        // printed and the screen stays open with isFinish still false.
                        coroutineSupport.launch {
                            try {
                                RecordRepository.deletePoopRecord(sleepId)
                                BHToastUtil.show("删除成功")
                                // Set before the events go out so the "sleep_record_success"
                                // listener on this screen skips its reload.
                                isFinish = true
                                EventBusManager.sendEvent(activity, "sleep_notes_success", true)
                                EventBusManager.sendEvent(activity, "sleep_record_success", true)
                                finish()
                            } catch (e: Exception) {
                                e.handleError()
                                e.printStackTrace()
                            }
                        }
                    }
                })
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Intent extra keys read by the sleepId and isEdit lazies.
     */
    companion object {
        const val SLEEP_ID = "sleep_id"
        const val IS_EDIT = "is_edit"
    }

    /**
     * Returns false only when all three stage durations are zero, which hides the stage progress
     * block.
     */
    fun isHasProgress(sleepData: SleepInfo): Boolean {
        return !(sleepData.sober_duration == 0 && sleepData.shallow_duration == 0 && sleepData.deep_duration == 0)
    }
}
