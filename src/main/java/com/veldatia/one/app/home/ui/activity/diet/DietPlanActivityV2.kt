/*
 * Shows a diet plan screen whose data and events come from a DietPlanVM that is attached to the
 * data-binding layout. The activity fills two MultiTypeAdapter lists: a vertical plan list and a
 * horizontal service list. The food and recommend binders receive the view model, so taps inside
 * the lists come back as view-model events. initListener observes those events and responds by
 * opening other screens, showing a dialog or changing the layout. The isPay value picks the date
 * picker: a WeekView or a seven-tab TabLayout. Each picker sends the chosen index back through
 * setIndex.
 */
package com.veldatia.one.app.home.ui.activity.diet

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.AppConfig
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.databinding.ActivityDietPlanV2Binding
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity
import com.veldatia.one.food.toFoodDetailActivity
import com.veldatia.one.ui.ConfirmServiceInfoActivity
import com.veldatia.one.ui.adapter.binder.DietPlanDividerViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanFoodViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanRecommendViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanServiceInfoViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanShadowViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanTitleViewBinder
import com.veldatia.one.ui.adapter.binder.DietPlanTotalCalorieViewBinder
import com.veldatia.one.ui.viewmodel.DietPlanVM
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.one.widgets.WeekView
import com.belnofen.common_library.model.other.DietPlanRecipesDivider
import com.belnofen.common_library.model.other.DietPlanRecipesFood
import com.belnofen.common_library.model.other.DietPlanRecipesShadow
import com.belnofen.common_library.model.other.DietPlanRecipesTitle
import com.belnofen.common_library.model.other.DietPlanRecipesTotalCalorie
import com.belnofen.common_library.model.other.SKU
import com.belnofen.common_library.utils.ViewUtils

import java.util.Date

import me.drakeet.multitype.MultiTypeAdapter

/**
 * Registers the activity under a route path, so it can be opened by that path as well as through
 * start.
 */
@Route(path = "/home/diet_plan_v2")
class DietPlanActivityV2 : BaseActivity() {

    /**
     * Set once in onCreate; every later use goes through safe calls, so nothing runs if the bind
     * result is null.
     */
    var binding: ActivityDietPlanV2Binding? = null

    companion object {

        /**
         * JvmStatic lets Java callers use DietPlanActivityV2.start(context); the intent carries no
         * extras.
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, DietPlanActivityV2::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diet_plan_v2)
        // Stores the source tag under "check_food_detail" for as long as this screen lives;
        // onDestroy deletes the same key.
        AppConfig.getInstance().put("check_food_detail", ctx.getString(R.string.source_diet_plan))
        // The layout must already be set by setContentView, or findViewById cannot find
        // dietPlanRoot to bind.
        binding = DataBindingUtil.bind(findViewById(R.id.dietPlanRoot))
        // The view model must be set before initView and initListener, because both read
        // binding?.vm and would skip the binders and observers if it were null.
        binding?.vm = DietPlanVM()
        initView()
        initListener()
    }

    private fun initView() {
        // Each item class in the plan list maps to one binder, so one list can mix shadows,
        // titles, foods, dividers and totals.
        val adapter = MultiTypeAdapter(mutableListOf<Any>())
        adapter.register(DietPlanRecipesShadow::class.java, DietPlanShadowViewBinder())
        adapter.register(DietPlanRecipesTitle::class.java, DietPlanTitleViewBinder())
        binding?.vm?.let {
            adapter.register(DietPlanRecipesFood::class.java, DietPlanFoodViewBinder(it))
        }
        adapter.register(DietPlanRecipesDivider::class.java, DietPlanDividerViewBinder())
        adapter.register(DietPlanRecipesTotalCalorie::class.java, DietPlanTotalCalorieViewBinder())
        binding?.rvPlan?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // With no item animator, items change in place without animation when the list
            // updates.
            it.itemAnimator = null
        }

        val adapterInfo = MultiTypeAdapter(mutableListOf<Any>())
        binding?.vm?.let {
            adapterInfo.register(SKU::class.java, DietPlanRecommendViewBinder(it))
        }
        // The service list mixes SKU items, drawn by the recommend binder, with plain strings,
        // drawn by the service info binder.
        adapterInfo.register(String::class.java, DietPlanServiceInfoViewBinder())
        binding?.rvServiceInfo?.let {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapterInfo
            it.itemAnimator = null
        }

    }

    private fun initListener() {
        binding?.vm?.run {
            (this.dietPlanItemEvent).observe(this@DietPlanActivityV2) {
                it?.let {
                    toFoodDetailActivity(this@DietPlanActivityV2, it.code, true)
                }
            }

            (this.selectServiceTimeEvent).observe(this@DietPlanActivityV2) {
                it?.let {
                    ConfirmServiceInfoActivity.start(this@DietPlanActivityV2, it)
                }
            }

            (this.recommendServiceEvent).observe(this@DietPlanActivityV2) {
                it?.let {
                    BooheeScheme.handleUrl(this@DietPlanActivityV2, it.url)
                }
            }

            // isPay may arrive more than once, so initDateView must tolerate repeated calls.
            this.isPay.observe(this@DietPlanActivityV2) {
                it?.let {
                    initDateView(it)
                }
            }

            // The dialog has two buttons: the positive one opens DietSportCalendarActivity, and
            // the negative one only closes the dialog.
            this.copyDietSuccessEvent.observe(this@DietPlanActivityV2) {
                AlertDialog.Builder(activity)
                        .setTitle("\u590d\u5236\u5b8c\u6210")
                        .setMessage("\u4eca\u5929\u7684\u996e\u98df\u8ba1\u5212\u5df2\u590d\u5236\u5230\u996e\u98df\u8bb0\u5f55")
                        .setPositiveButton("\u53bb\u770b\u770b") { _, _ -> DietSportCalendarActivity.start(this@DietPlanActivityV2) }
                        .setNegativeButton("\u77e5\u9053\u4e86", null)
                        .show()
            }

            // When true, the bottom bar shows and the plan list gets a 50dp bottom margin so the
            // bar does not cover its end; when false, the bar is gone and the margin is 0.
            this.isShowBottomBtn.observe(this@DietPlanActivityV2) {
                it?.let {
                    binding?.clBottom?.visibility = if (it) View.VISIBLE else View.GONE
                    binding?.rvPlan?.apply {
                        val marginParams = layoutParams as ViewGroup.MarginLayoutParams
                        marginParams.setMargins(0, 0, 0, if (it) ViewUtils.dip2px(this@DietPlanActivityV2, 50) else 0)
                        // Margin changes made on the layout params only take effect after a new
                        // layout pass.
                        requestLayout()
                    }
                }
            }

        }
    }

    private fun initDateView(isPay: Boolean) {
        // The free and charge date views take opposite visibility, so only one picker shows at a
        // time.
        binding?.root?.findViewById<View>(R.id.free_date)?.visibility = if (isPay) View.GONE else View.VISIBLE
        binding?.root?.findViewById<View>(R.id.charge_date)?.visibility = if (isPay) View.VISIBLE else View.GONE

        // The unpaid picker marks today, selects the view model's selectIndex and sends later
        // selections to setIndex; each call sets a new listener.
        if (!isPay) {
            binding?.root?.findViewById<WeekView?>(R.id.ll_week)?.apply {
                val todayText = Date()
                setCurrentDay(todayText)
                select(binding?.vm?.selectIndex!!)
                setSelectListener(object : WeekView.OnSelectListener {
                    override fun onSelect(index: Int) {
                        binding?.vm?.setIndex(index)
                    }
                })
            }
        } else {
            // The tabCount check builds the seven tabs only once, so a repeated isPay of true adds
            // no duplicate tabs or listeners.
            binding?.root?.findViewById<TabLayout?>(R.id.charge_date)?.apply {
                if (tabCount == 0) {
                    val days = arrayOf("\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03")
                    // The listener is added before the tabs, so adding the tab that matches
                    // selectIndex as selected fires onTabSelected; that gives it the selected
                    // label and colour and sends its index to the view model.
                    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        // For example, selecting the tab at position 2 sets the text to the
                        // prefix, then days[2], then the suffix, colours it green and calls
                        // setIndex(2).
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            (tab.customView as TextView).text = "\u7b2c" + days[tab.position] + "\u5929"
                            (tab.customView as TextView).setTextColor(
                                    resources.getColor(R.color.primary_green_color))
                            binding?.vm?.setIndex(tab.position)
                        }
                        // Restores the plain day label and gray colour, undoing what onTabSelected
                        // set.
                        override fun onTabUnselected(tab: TabLayout.Tab) {
                            (tab.customView as TextView).text = days[tab.position]
                            (tab.customView as TextView).setTextColor(
                                    resources.getColor(R.color.dark_gray))
                        }

                        override fun onTabReselected(tab: TabLayout.Tab?) {}
                    })
                    // Builds one centred 13sp TextView tab per entry in days; only the tab whose
                    // index equals selectIndex is added as selected.
                    days.forEachIndexed { index, day ->
                        val textView = TextView(this@DietPlanActivityV2)
                        textView.layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT)
                        textView.textSize = 13f
                        textView.gravity = Gravity.CENTER
                        textView.setTextColor(resources.getColor(R.color.dark_gray))
                        textView.text = day
                        val tab = newTab().setCustomView(textView)
                        this.addTab(tab, index == binding?.vm?.selectIndex)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the activity resumes, including when returning from the screens opened
        // above, not only after onCreate.
        binding?.vm?.onFirstLoad()
    }

    override fun onDestroy() {
        // Removes the key set in onCreate before the base class tears down.
        AppConfig.getInstance().delete("check_food_detail")
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        // Returning true makes the inflated menu show.
        menuInflater.inflate(R.menu.menu_diet_plaza, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The diet plaza item reports the plan source through SensorsUtils, then opens
        // DietPlazaActivity; every other item goes to the base class.
        return if (item?.itemId == R.id.action_go_diet_plaza) {
            SensorsUtils.toMealPackChannel(this, ViewUtils.getString(R.string.source_diet_plan))
            DietPlazaActivity.start(this)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
