/*
 * Builds the bottom menu for the diet screen: it inflates item_diet_bottom_menu and turns taps on
 * four entries into pages for the record day's nutrition analysis or eating advice. Each
 * constructor wires the same click handlers, and each handler does nothing unless its gating view
 * is selected. refreshCalorie selects those views once the shared DietSportDataHelper reports at
 * least one record. The owner should pass its helper through setDietSportDataHelper before calling
 * refreshCalorie, because the selection test and the date sent with every link are both read from
 * that helper when they are needed. enableOnlyVipEatingSuggestion and setSmartNutritionAnalysis
 * change the suggestion entry's label, where it leads, and which of two panels is visible.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.SmartAnalysisPayActivity
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.veldatia.one.utils.UrlUtils
import com.veldatia.one.model.SmartNutritionAnalysis
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.umeng.analytics.MobclickAgent

/**
 * A frame that hosts the inflated menu layout; every lookup below searches the children added by
 * that inflation.
 */
class DietBottomMenu : FrameLayout {
    /**
     * Starts as a fresh helper and is replaced by setDietSportDataHelper. Click handlers and
     * refreshCalorie read this field each time they run, so they always use the helper set most
     * recently.
     */
    private var dietSportDataHelper: DietSportDataHelper = DietSportDataHelper()
    /**
     * Read when rl_suggest is tapped. While it stays false, as it does by default, that tap opens
     * SmartAnalysisPayActivity instead of the smart analysis page.
     */
    private var enable_only_vip_eating_suggestion: Boolean = false

    /**
     * Code-only constructor: it inflates the layout into this frame first, so the findViewById
     * calls that follow can resolve the four clickable views and capture them in their listeners.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_bottom_menu, this)
        val btnTodayAnalysis = findViewById<TextView>(R.id.btn_today_analysis)
        btnTodayAnalysis.setOnAvoidMultipleClickListener {
            // The selected state works as an enabled flag. It stays false until refreshCalorie
            // sees a positive record count, so taps made before then are ignored.
            if (btnTodayAnalysis.isSelected) {
                MobclickAgent.onEvent(context, "tool_dailyanalyze")
                // handleUrl must return non-null here, or the !! throws. The record day is
                // reformatted to yyyy/MM/dd and joined with a leading &, so the handled URL is
                // expected to already contain a query string.
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                // The statistics command is sent only after the page launch has been requested,
                // and only for selected taps.
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        val rlSuggest = findViewById<RelativeLayout>(R.id.rl_suggest)
        // The whole rl_suggest row is the tap target, but the gate is the selected state of
        // tv_today_suggest inside it, which refreshCalorie sets.
        rlSuggest.setOnAvoidMultipleClickListener {
            val button = findViewById<TextView>(R.id.tv_today_suggest)
            if (button.isSelected) {
                val easyUrl = DietitianUrlUtils.getEasyUrl()
                // The easy URL is fetched here only to decide on the extra "diet_record" click
                // tracking. It is fetched again below when the pay activity starts.
                if (easyUrl.contains("introduce")) {
                    SensorsUtils.appClickButton2("diet_record")
                }
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
                // The flag is read at tap time, so calling enableOnlyVipEatingSuggestion later
                // changes where the next tap goes without any rewiring.
                if (enable_only_vip_eating_suggestion) {
                    BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                } else {
                    SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
                }
            }
        }
        // Opens the same nutrition analysis page as btn_today_analysis and sends the same
        // statistics command, but logs no MobclickAgent event.
        val button = findViewById<TextView>(R.id.tv_nutritional_analysis)
        button.setOnAvoidMultipleClickListener {
            if (button.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        // Unlike rl_suggest, this entry always opens the smart analysis page directly, whatever
        // enable_only_vip_eating_suggestion holds.
        val textView = findViewById<TextView>(R.id.tv_dietary_advice)
        textView.setOnAvoidMultipleClickListener {
            if (textView.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
            }
        }
    }

    /**
     * Constructor used for XML inflation. It does the same inflation and wires the same four
     * handlers as the one-argument constructor, so any change to a handler has to be made in all
     * three constructors.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_bottom_menu, this)
        val button = findViewById<TextView>(R.id.btn_today_analysis)
        button.setOnAvoidMultipleClickListener {
            if (button.isSelected) {
                MobclickAgent.onEvent(context, "tool_dailyanalyze")
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        // Holds the rl_suggest RelativeLayout despite its name; the lookup type must stay
        // RelativeLayout to match the cast.
        val linearLayout = findViewById<RelativeLayout>(R.id.rl_suggest)
        linearLayout.setOnAvoidMultipleClickListener {
            val button = findViewById<TextView>(R.id.tv_today_suggest)
            if (button.isSelected) {
                val easyUrl = DietitianUrlUtils.getEasyUrl()
                if (easyUrl.contains("introduce")) {
                    SensorsUtils.appClickButton2("diet_record")
                }
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
                if (enable_only_vip_eating_suggestion) {
                    BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                } else {
                    SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
                }
            }
        }
        val button2 = findViewById<TextView>(R.id.tv_nutritional_analysis)
        button2.setOnAvoidMultipleClickListener {
            if (button2.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        val textView = findViewById<TextView>(R.id.tv_dietary_advice)
        textView.setOnAvoidMultipleClickListener {
            if (textView.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
            }
        }
    }

    /**
     * Styled constructor. It matches the other two: it inflates the layout and then attaches the
     * same four gated handlers.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.item_diet_bottom_menu, this)
        val button = findViewById<TextView>(R.id.btn_today_analysis)
        button.setOnAvoidMultipleClickListener {
            if (button.isSelected) {
                MobclickAgent.onEvent(context, "tool_dailyanalyze")
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        val linearLayout = findViewById<RelativeLayout>(R.id.rl_suggest)
        linearLayout.setOnAvoidMultipleClickListener {
            val button = findViewById<TextView>(R.id.tv_today_suggest)
            if (button.isSelected) {
                val easyUrl = DietitianUrlUtils.getEasyUrl()
                if (easyUrl.contains("introduce")) {
                    SensorsUtils.appClickButton2("diet_record")
                }
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
                if (enable_only_vip_eating_suggestion) {
                    BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                } else {
                    SmartAnalysisPayActivity.start(context, DietitianUrlUtils.getEasyUrl())
                }
            }
        }
        val button2 = findViewById<TextView>(R.id.tv_nutritional_analysis)
        button2.setOnAvoidMultipleClickListener {
            if (button2.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_NUTRITION_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickNutritionalAnalysis)
            }
        }
        val textView = findViewById<TextView>(R.id.tv_dietary_advice)
        textView.setOnAvoidMultipleClickListener {
            if (textView.isSelected) {
                BrowserActivity.comeOnBaby(context, "", UrlUtils.handleUrl(DietitianUrlUtils.URL_SMART_ANALYSIS)!! + String.format("&date=%s", DateFormatUtils.string2String(dietSportDataHelper.record_on, "yyyy/MM/dd")))
                DietSportStatisticsInvoker.call(DietSportCommand.ClickDietaryAdvice)
            }
        }
    }

    /**
     * Only swaps the reference and does not update selection. Call refreshCalorie afterwards so
     * the enabled state matches the new helper's record count.
     */
    fun setDietSportDataHelper(dataHelper: DietSportDataHelper) {
        dietSportDataHelper = dataHelper
    }

    /**
     * Stores the flag for the rl_suggest tap and switches tv_subscribe between two fixed labels,
     * one for true and one for false. Whether tv_subscribe is visible at all is decided separately
     * by refreshCalorie.
     */
    fun enableOnlyVipEatingSuggestion(enableOnlyVipEatingSuggestion: Boolean) {
        enable_only_vip_eating_suggestion = enableOnlyVipEatingSuggestion
        if (enableOnlyVipEatingSuggestion) {
            val tv_subscribe = findViewById<TextView>(R.id.tv_subscribe)
            tv_subscribe.text = "限时免费"
        } else {
            val tv_subscribe = findViewById<TextView>(R.id.tv_subscribe)
            tv_subscribe.text = "会员专享"
        }
    }

    /**
     * A null data leaves both panels untouched. "unpaid" shows ll_not_vip and hides
     * ll_smart_analysis, and "ongoing" does the reverse.
     */
    fun setSmartNutritionAnalysis(event: SmartNutritionAnalysis) {
        val data = event.data
        data?.let {
            if (it.status == "unpaid") {
                val llSmartAnalysis = findViewById<LinearLayout>(R.id.ll_smart_analysis)
                llSmartAnalysis.visibility = View.GONE
                val llNotVip = findViewById<LinearLayout>(R.id.ll_not_vip)
                llNotVip.visibility = View.VISIBLE
            } else if (it.status == "ongoing") {
                val llNotVip = findViewById<LinearLayout>(R.id.ll_not_vip)
                llNotVip.visibility = View.GONE
                val llSmartAnalysis = findViewById<LinearLayout>(R.id.ll_smart_analysis)
                llSmartAnalysis.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Enables or disables every gated entry from the current helper's totalRecordSize. For
     * example, a count of 3 selects all four gating views and shows tv_subscribe, while a count of
     * 0 deselects them and hides tv_subscribe, so every tap is ignored.
     */
    fun refreshCalorie() {
        if (dietSportDataHelper.totalRecordSize > 0) {
            var button = findViewById<TextView>(R.id.btn_today_analysis)
            button.isSelected = true
            button = findViewById(R.id.tv_today_suggest)
            button.isSelected = true
            // The variable is reused for tv_subscribe only to change its visibility; its label
            // comes from enableOnlyVipEatingSuggestion.
            button = findViewById(R.id.tv_subscribe)
            button.visibility = View.VISIBLE
        } else {
            var button = findViewById<TextView>(R.id.btn_today_analysis)
            button.isSelected = false
            button = findViewById(R.id.tv_today_suggest)
            button.isSelected = false
            button = findViewById(R.id.tv_subscribe)
            button.visibility = View.GONE
        }
        // Repeats the same count test for the second pair, tv_nutritional_analysis and
        // tv_dietary_advice, so all four entries are enabled or disabled together.
        if (dietSportDataHelper.totalRecordSize > 0) {
            var textView = findViewById<TextView>(R.id.tv_nutritional_analysis)
            textView.isSelected = true
            textView = findViewById(R.id.tv_dietary_advice)
            textView.isSelected = true
        } else {
            var textView = findViewById<TextView>(R.id.tv_nutritional_analysis)
            textView.isSelected = false
            textView = findViewById(R.id.tv_dietary_advice)
            textView.isSelected = false
        }
    }
}
