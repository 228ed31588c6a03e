/*
 * Runs the screen that records one day's diet and sport. The day comes from the launch intent into
 * a single DietSportDataHelper, which is shared with the person_diet_record view. The bottom nav
 * entries and the guide dialog's tab callbacks read that helper's calorie totals and flags to open
 * the add-food list, the snack dialog or the add-sport list. The activity is on EventBus from
 * onCreate until onDestroy and passes nearly every event straight to the view. The
 * "check_food_detail" AppConfig entry lasts the same span, and the HealthKitHelper built in
 * createHelper drives the sport sync.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity

import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.veldatia.one.app.tools.dietsport.ui.dialog.DietFoodGuideStepV2Fragment
import com.veldatia.one.app.home.ui.fragment.DietSportDialogFragment
import com.veldatia.one.datalayer.ColumbusRepository
import com.veldatia.one.event.CommonShareEvent
import com.veldatia.one.event.ConstEvent
import com.veldatia.one.event.DietEvent
import com.veldatia.one.event.NutritionProportionChange
import com.veldatia.one.event.PhotoDietEvent
import com.veldatia.one.event.RefreshDietEvent
import com.veldatia.one.event.RefreshDietSportEvent
import com.veldatia.one.event.SportDetailEvent
import com.veldatia.one.event.SportEvent
import com.veldatia.one.event.TimeTypeDietEvent
import com.veldatia.one.ui.fragment.AddMealDialogFragment
import com.veldatia.tools_library.dietsport_record.event.DismissGuideEvent
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.base.helper.event.entity.DietSportCalendarEvent
import com.belnofen.common_library.base.helper.event.entity.DietSportCalendarEventType
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.helper.health_kit.HealthKitCallback
import com.belnofen.common_library.helper.health_kit.HealthKitHelper
import com.belnofen.common_library.model.other.ConfigurationsResp
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.router.toConnectHuaweiSports
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_diet_and_sport.*

class DietSportCalendarActivity : BaseActivity(), DietFoodGuideStepV2Fragment.TabClickListener {

    // Stays null until createHelper assigns it, so both uses go through a safe call and do nothing
    // before then.
    private var healthKitHelper: HealthKitHelper? = null

    // There is one instance per activity, and the view gets this same object. The click handlers
    // read its totals at the moment of the click, so they pass whatever values it holds then.
    private val dietSportDataHelper: DietSportDataHelper = DietSportDataHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diet_and_sport)
        // Set here and deleted in onDestroy, so the key exists only while this screen lives.
        AppConfig.getInstance()
                .put("check_food_detail", ctx.getString(R.string.source_foods_record_list))
        // Registering makes the onEventMainThread methods below receive posts. Each of them
        // touches person_diet_record, which is already inflated by setContentView above.
        EventBus.getDefault().register(this)
        hideElevation()
        // Must come before the view gets the helper, so record_on is already filled in when
        // setDietSportDataHelper and the view's onCreate run.
        initData()
        person_diet_record.setDietSportDataHelper(dietSportDataHelper)
        // The helper goes in first, then the toolbar, then the view's own onCreate, all with this
        // activity's action bar and fragment manager.
        person_diet_record.initToolsBar(this, supportActionBar, supportFragmentManager)
        person_diet_record.onCreate(savedInstanceState)
        showBottomGuide()
        initClickListener()
        // Stores the flag under the account-keyed preference, then posts DismissGuideEvent on the
        // same bus this activity just joined.
        AccountPreference.setValueAndUKey("is_show_new_user_guide_v7.6.0", true)
        EventBus.getDefault().post(DismissGuideEvent())
        getConfigurations()
        // Syncs only if createHelper has already assigned the helper; otherwise the safe call
        // skips it.
        healthKitHelper?.syncHealthKit("sport")
    }

    // Asks for one configuration key and passes the response data to the view. Errors go to
    // HttpErrorConsumer, and addToOwner ties the subscription to this activity.
    private fun getConfigurations() {
        ColumbusRepository.getConfigurations("enable_only_vip_eating_suggestion")
                .subscribe(Consumer<ConfigurationsResp> { resp ->
                    person_diet_record.enableOnlyVipEatingSuggestion(resp.data)
                }, HttpErrorConsumer()).addToOwner(this)
    }

    // Builds the helper and returns it as the LifecycleObserver. The cast cannot fail because the
    // field was assigned on the line before. The guide callback opens the connect screen only when
    // the helper says the diet guide should show and the activity is not finishing.
    override fun createHelper(): LifecycleObserver {
        healthKitHelper = HealthKitHelper(this, object : HealthKitCallback {
            override fun showHealthKitGuide(authorizeLink: String, redirectUri: String) {
                if (healthKitHelper?.isShowDietHealthKitGuide() == true && !this@DietSportCalendarActivity.isFinishing) {
                    toConnectHuaweiSports("diet_sport", authorizeLink, redirectUri)
                }
            }
        })
        return healthKitHelper as HealthKitHelper
    }

    // Each nav entry uses setOnAvoidMultipleClickListener. Breakfast, lunch and dinner pass meal
    // codes 1, 2 and 3 with that meal's total, and all three also pass the sport total and the
    // fasting flag.
    private fun initClickListener() {
        ll_nav_breakfast.setOnAvoidMultipleClickListener {
            MobclickAgent.onEvent(ctx, "tool_foodandsport_breakfast")
            AddFoodListActivity.start(this, 1, dietSportDataHelper.record_on,
                    dietSportDataHelper.totalBreakfastCalory,
                    dietSportDataHelper.isRecordEating,
                    dietSportDataHelper.totalSportCalory,
                    dietSportDataHelper.isFastingDay)
            DietSportStatisticsInvoker.call(DietSportCommand.ClickAddMeal)
        }
        ll_nav_lunch.setOnAvoidMultipleClickListener{
            MobclickAgent.onEvent(ctx, "tool_foodandsport_lunch")
            AddFoodListActivity.start(this, 2, dietSportDataHelper.record_on,
                    dietSportDataHelper.totalLunchCalory,
                    dietSportDataHelper.isRecordEating,
                    dietSportDataHelper.totalSportCalory,
                    dietSportDataHelper.isFastingDay)
            DietSportStatisticsInvoker.call(DietSportCommand.ClickAddMeal)
        }
        ll_nav_dinner.setOnAvoidMultipleClickListener{
            MobclickAgent.onEvent(ctx, "tool_foodandsport_dinner")
            AddFoodListActivity.start(this, 3, dietSportDataHelper.record_on,
                    dietSportDataHelper.totalDinnerCalory,
                    dietSportDataHelper.isRecordEating,
                    dietSportDataHelper.totalSportCalory,
                    dietSportDataHelper.isFastingDay)
            DietSportStatisticsInvoker.call(DietSportCommand.ClickAddMeal)
        }
        // Snacks open a dialog instead of an activity, carrying the three snack totals. The dialog
        // is built every time but shown only if the activity is not finishing, and the statistic
        // is recorded only when it is shown.
        ll_nav_snacks.setOnAvoidMultipleClickListener{
            val fragment = AddMealDialogFragment.newInstance(dietSportDataHelper.record_on,
                    dietSportDataHelper.totalSnacksBreakfastCalory,
                    dietSportDataHelper.totalSnacksLunchCalory,
                    dietSportDataHelper.totalSnacksDinnerCalory,
                    dietSportDataHelper.isRecordEating,
                    dietSportDataHelper.totalSportCalory,
                    dietSportDataHelper.isFastingDay)
            if (!isFinishing) {
                fragment.show(fragmentManager, "AddMealDialogFragment")
                DietSportStatisticsInvoker.call(DietSportCommand.ClickAddMeal)
            }
        }
        ll_nav_sport.setOnAvoidMultipleClickListener{
            AddSportListActivity.start(ctx, dietSportDataHelper.record_on)
            DietSportStatisticsInvoker.call(DietSportCommand.ClickAddSport)
        }
    }

    // The view gets its resume callback after the activity's own.
    override fun onResume() {
        super.onResume()
        person_diet_record.onResume()
    }

    // The share menu holds both the share and the settings items handled below.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Share and settings consume the click by returning true, and any other item falls back to
        // the superclass. trackMenuItem runs after the when for every item, whatever it returned.
        val result = when (item.itemId) {
            R.id.action_share -> {
                person_diet_record.share()
                DietSportStatisticsInvoker.call(DietSportCommand.ClickShareDiet)
                true
            }
            // Returns true even when finishing, so the click is consumed without a dialog or
            // statistic.
            R.id.action_menu -> {
                if (!isFinishing) {
                    DietSportDialogFragment.newInstance(dietSportDataHelper.record_on)
                            .show(this, supportFragmentManager, "DietSportDialogFragment")
                    DietSportStatisticsInvoker.call(DietSportCommand.ClickSetting)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    private fun initData() {
        // Null when start was called without a date.
        dietSportDataHelper.record_on = getStringExtra(RECORD_ON)
    }

    // Unregisters first, so no event reaches the view after its onDestroy, then removes the
    // AppConfig key set in onCreate.
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        person_diet_record.onDestroy()
        AppConfig.getInstance().delete("check_food_detail")
        super.onDestroy()
    }

    // Both checks must pass. The flag is cleared before the dialog is shown, so the guide appears
    // at most once, and this activity receives its tab callbacks.
    private fun showBottomGuide() {
        val showGuide = AccountUtils.checkUserEvaluation()
                && UserRepository.getBooleanValue("key_diet_food_guide")
        if (showGuide) {
            UserRepository.setValue("key_diet_food_guide", false)
            DietFoodGuideStepV2Fragment.newInstance(this)
                    .show(this, supportFragmentManager, "DietFoodGuideStepV2Fragment")
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Only the day is written, under the same key the launch intent uses.
        outState.putString(RECORD_ON, dietSportDataHelper.record_on)
    }

    // Tab callbacks from the guide dialog repeat the matching nav-entry action. Unlike the nav
    // entries, they never call DietSportStatisticsInvoker.
    override fun onNavBreakfastClick() {
        MobclickAgent.onEvent(ctx, "tool_foodandsport_breakfast")
        AddFoodListActivity.start(this, 1, dietSportDataHelper.record_on,
                dietSportDataHelper.totalBreakfastCalory, dietSportDataHelper.isRecordEating,
                dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
    }

    // Meal code 2 with the lunch total.
    override fun onNavLunchClick() {
        MobclickAgent.onEvent(ctx, "tool_foodandsport_lunch")
        AddFoodListActivity.start(this, 2, dietSportDataHelper.record_on,
                dietSportDataHelper.totalLunchCalory, dietSportDataHelper.isRecordEating,
                dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
    }

    // Meal code 3 with the dinner total.
    override fun onNavDinnerClick() {
        MobclickAgent.onEvent(ctx, "tool_foodandsport_dinner")
        AddFoodListActivity.start(this, 3, dietSportDataHelper.record_on,
                dietSportDataHelper.totalDinnerCalory, dietSportDataHelper.isRecordEating,
                dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
    }

    // Same snack dialog as the nav entry, shown only when the activity is not finishing.
    override fun onNavSnacksClick() {
        val fragment = AddMealDialogFragment.newInstance(dietSportDataHelper.record_on,
                dietSportDataHelper.totalSnacksBreakfastCalory, dietSportDataHelper.totalSnacksLunchCalory,
                dietSportDataHelper.totalSnacksDinnerCalory, dietSportDataHelper.isRecordEating,
                dietSportDataHelper.totalSportCalory, dietSportDataHelper.isFastingDay)
        if (!isFinishing) {
            fragment.show(fragmentManager, "AddMealDialogFragment")
        }
    }

    // Opens the sport list for the current day.
    override fun onNavSportClick() {
        AddSportListActivity.start(ctx, dietSportDataHelper.record_on)
    }

    // The handlers from here down forward each event type to the view's overload of the same name.
    fun onEventMainThread(event: NutritionProportionChange) {
        person_diet_record.onEventMainThread(event)
    }

    fun onEventMainThread(refreshDietEvent: RefreshDietEvent) {
        person_diet_record.onEventMainThread(refreshDietEvent)
    }

    fun onEventMainThread(refreshDietSportEvent: RefreshDietSportEvent) {
        person_diet_record.onEventMainThread(refreshDietSportEvent)
    }

    fun onEventMainThread(eventEditDiet: DietEvent) {
        person_diet_record.onEventMainThread(eventEditDiet)
    }

    fun onEventMainThread(eventPhotoEditDiet: PhotoDietEvent) {
        person_diet_record.onEventMainThread(eventPhotoEditDiet)
    }

    fun onEventMainThread(event: TimeTypeDietEvent) {
        person_diet_record.onEventMainThread(event)
    }

    fun onEventMainThread(sportEvent: SportEvent) {
        person_diet_record.onEventMainThread(sportEvent)
    }

    fun onEventMainThread(sportEvent: SportDetailEvent) {
        person_diet_record.onEventMainThread(sportEvent)
    }

    fun onEventMainThread(constEvent: ConstEvent) {
        person_diet_record.onEventMainThread(constEvent)
    }

    // Dropped while finishing, so the view is not updated as the screen closes.
    fun onEventMainThread(event: UserIntEvent) {
        if (isFinishing) {
            return
        }
        person_diet_record.onEventMainThread(event)
    }

    fun onEventMainThread(event: CommonShareEvent) {
        person_diet_record.onEventMainThread(event)
    }

    fun onEventMainThread(event: SmartNutritionAnalysis) {
        person_diet_record.onEventMainThread(event)
    }

    // Ignored while finishing. Types are matched by command value: both delete types refresh the
    // data, AddFoodFinish checks the record day, and AddSportFinish starts the sport-guide
    // countdown. Any other type does nothing.
    fun onEventMainThread(event: DietSportCalendarEvent) {
        if (isFinishing) {
            return
        }

        if (event.type.command == DietSportCalendarEventType.DeleteFood.command) {
            person_diet_record.refreshData()
        } else if (event.type.command == DietSportCalendarEventType.DeleteFoodPhoto.command) {
            person_diet_record.refreshData()
        } else if (event.type.command == DietSportCalendarEventType.AddFoodFinish.command) {
            person_diet_record.checkRecordDay()
        } else if (event.type.command == DietSportCalendarEventType.AddSportFinish.command) {
            person_diet_record.countdownHideSportGuide()
        }
    }

    companion object {

        /**
         * One key serves both the intent extra and the saved-state bundle.
         */
        private const val RECORD_ON = "record_on"

        /**
         * Opens the calendar on the given day (yyyy-MM-dd); without one the screen shows today.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, date: String? = null) {
            val intent = Intent(context, DietSportCalendarActivity::class.java)
            // A null or empty date leaves the extra out, so record_on reads back as null.
            if (!date.isNullOrEmpty()) {
                intent.putExtra(RECORD_ON, date)
            }
            context.startActivity(intent)
        }

    }

}
