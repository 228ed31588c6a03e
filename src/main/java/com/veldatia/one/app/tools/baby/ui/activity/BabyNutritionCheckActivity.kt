/*
 * Shows the baby's daily nutrition habits as an undone list and a completed list. The data comes
 * from BabyNutritionCheckHelper, which createHelper builds and which answers through the
 * IBabyNutritionCheckCallback overrides. Tapping an undone item checks it in, and tapping a
 * completed one deletes its record. Data reloads on every onResume and whenever an
 * UpdateNutritionSuccessEvent arrives. The completion status swaps the section titles for a done
 * banner, a guide popup can point at one habit, and the settings menu opens a dialog seeded with
 * the helper's nutrition list.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.arch.lifecycle.LifecycleObserver
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.baby.entity.HabitsData
import com.veldatia.one.app.tools.baby.entity.VitaminList
import com.veldatia.one.app.tools.baby.event.UpdateNutritionSuccessEvent
import com.veldatia.one.app.tools.baby.helper.BabyNutritionCheckHelper
import com.veldatia.one.app.tools.baby.helper.callback.IBabyNutritionCheckCallback
import com.veldatia.one.app.tools.baby.ui.dialog.BabyNutritionSettingDialogFragment
import com.veldatia.one.app.tools.baby.ui.dialog.BabyNutritionTipsDialog
import com.veldatia.one.app.tools.baby.ui.viewbinder.BabyCompletedNutritionVB
import com.veldatia.one.app.tools.baby.ui.viewbinder.BabyUndoneNutritionVB
import com.veldatia.one.app.tools.baby.ui.widget.BabyNutritionGuide
import com.veldatia.one.app.tools.baby.ui.widget.BabyTaskItemDecoration
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.utils.ViewUtils

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.act_baby_nutrition_check.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/app/baby/nutrition_check")
class BabyNutritionCheckActivity : BaseActivity(), IBabyNutritionCheckCallback {

    /**
     * Assigned only in createHelper; until then every safe call through it below does nothing.
     */
    private var babyNutritionCheckHelper: BabyNutritionCheckHelper? = null

    /**
     * The adapter holds this same Items instance, so callbacks change its contents in place and
     * then notify.
     */
    private val babyUndoneNutritionItems = Items()
    private val babyUndoneNutritionAdapter = MultiTypeAdapter(babyUndoneNutritionItems)
    /**
     * Undone-item click: logs the habit name for statistics, then asks the helper to check that
     * habit in by id.
     */
    private val babyUndoneNutritionVB = BabyUndoneNutritionVB {
        //统计代码
        SensorsUtils.app_check_daily_nutrition(it.name)
        babyNutritionCheckHelper?.healthHabitCheck(it.id)
    }

    private val babyCompletedNutritionItems = Items()
    private val babyCompletedNutritionAdapter = MultiTypeAdapter(babyCompletedNutritionItems)
    /**
     * Completed-item click removes that habit's record by id, undoing the check-in.
     */
    private val babyCompletedNutritionVB = BabyCompletedNutritionVB { babyNutritionCheckHelper?.deleteUserHabitRecords(it.id) }

    /**
     * Created once with the activity and reused on each tap of the settings menu item.
     */
    private val babyNutritionSettingDialogFragment = BabyNutritionSettingDialogFragment.newInstance()

    /**
     * Full replace with no diffing: an empty list leaves the completed section empty.
     */
    override fun getCompletedHabitsData(habits: List<HabitsData>) {
        babyCompletedNutritionItems.clear()
        babyCompletedNutritionItems.addAll(habits)
        babyCompletedNutritionAdapter.notifyDataSetChanged()
    }

    override fun getUndoneHabitsData(habits: List<HabitsData>) {
        babyUndoneNutritionItems.clear()
        babyUndoneNutritionItems.addAll(habits)
        babyUndoneNutritionAdapter.notifyDataSetChanged()
        // This activity clears the guide flag only in the guide's click listener, so each load
        // that delivers the matching habit before that tap can open the guide again.
        if (UserRepositoryV2.isShowBabyNutritionGuide()) {
            // Only the first habit whose name equals this literal is targeted; with no match no
            // guide is shown.
            val list = habits.filter { it.name == "2杯奶" }
            if (list.isNotEmpty())
                createGuidePopWindow(list[0])
        }
    }

    override fun getNutrientStatus(vitaminList: List<VitaminList>) {

    }

    /**
     * True shows the completion image and tip and hides both section titles; false does the
     * reverse.
     */
    override fun getCompletedStatus(completed: Boolean) {
        if (completed) {
            iv_completed.visibility = View.VISIBLE
            tv_completed_tips.visibility = View.VISIBLE
            tv_undone_title.visibility = View.GONE
            tv_completed_title.visibility = View.GONE
        } else {
            iv_completed.visibility = View.GONE
            tv_completed_tips.visibility = View.GONE
            tv_undone_title.visibility = View.VISIBLE
            tv_completed_title.visibility = View.VISIBLE
        }
    }

    /**
     * Registration here is paired with unregister in onDestroy; the lists are wired up now, but
     * loading waits for onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_baby_nutrition_check)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        EventBus.getDefault().register(this)
        initUndoneTaskList()
        initCompletedTaskList()
    }

    private fun showTipsDialog() {
        if (UserRepository.showBabyNutritionTip()) {
            UserRepository.hideBabyNutritionTip()
            BabyNutritionTipsDialog().show(activity.supportFragmentManager, "BabyNutritionTipsDialog")
        }
    }

    /**
     * Keeps a reference for the click handlers, onResume and the menu, and returns the same object
     * as a LifecycleObserver.
     */
    override fun createHelper(): LifecycleObserver {
        return BabyNutritionCheckHelper(this, this).also { babyNutritionCheckHelper = it }
    }

    /**
     * Registering HabitsData with the undone binder makes every item in this list render through
     * it; the completed list mirrors this setup with its own binder.
     */
    private fun initUndoneTaskList() {
        list_undone?.setNestedScrollingEnabled(false)
        list_undone?.layoutManager = LinearLayoutManager(this)
        list_undone?.adapter = babyUndoneNutritionAdapter
        list_undone?.addItemDecoration(BabyTaskItemDecoration())
        list_undone?.setNestedScrollingEnabled(false)
        babyUndoneNutritionAdapter.register(HabitsData::class.java, babyUndoneNutritionVB)
    }

    private fun initCompletedTaskList() {
        list_completed?.setNestedScrollingEnabled(false)
        list_completed?.layoutManager = LinearLayoutManager(this)
        list_completed?.adapter = babyCompletedNutritionAdapter
        list_completed?.addItemDecoration(BabyTaskItemDecoration())
        list_completed?.setNestedScrollingEnabled(false)
        babyCompletedNutritionAdapter.register(HabitsData::class.java, babyCompletedNutritionVB)
    }


    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the lists refresh after returning from another screen.
        babyNutritionCheckHelper?.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does nothing once the activity is finishing; the guide image depends on whether ViewUtils
     * reports a full-screen device.
     */
    private fun createGuidePopWindow(habitsData: HabitsData) {
        activity?.run {
            if (!isFinishing) {
                BabyNutritionGuide().apply {
                    init(this@run, if (ViewUtils.isAllScreenDevice()) R.drawable.icon_baby_nutrition_guide_v1 else R.drawable.icon_baby_nutrition_guide_v2)
                    setOnGuideClickListener(object : BabyNutritionGuide.OnGuideClickListener {
                        // Clears the stored guide flag, then logs and checks in the habit exactly
                        // as a tap on the undone item would.
                        override fun onGuideClick() {
                            UserRepositoryV2.hideBbayNutritionGuide()
                            //统计代码
                            SensorsUtils.app_check_daily_nutrition(habitsData.name)
                            babyNutritionCheckHelper?.healthHabitCheck(habitsData.id)
                        }
                    })
                    show()
                }
            }
        }

    }

    /**
     * EventBus calls this method by its name on the main thread; each event triggers a full
     * reload.
     */
    fun onEventMainThread(event: UpdateNutritionSuccessEvent) {
        babyNutritionCheckHelper?.loadData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu);
        return true;
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_setting) {
            // Hands the dialog a new mutable copy of the helper's nutrition list, or null if there
            // is no helper or list yet.
            babyNutritionSettingDialogFragment.show(this, supportFragmentManager, "babyNutritionSettingDialogFragment", babyNutritionCheckHelper?.babyNutritionList?.toMutableList())
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
