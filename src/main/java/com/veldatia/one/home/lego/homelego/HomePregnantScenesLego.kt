/*
 * Renders a home scene card and handles taps on it. bindEvent looks up the views and wires three
 * click targets: the whole card, the visitor panel and the action button. It then renders any bean
 * given to the constructor through refresh. refresh shows either the visitor panel or the scene
 * panel, fills in the title and text, and passes the ScenesData to setStyle, which sets the
 * background image and the button. Taps open a URL through BooheeScheme or the period screen, and
 * sensors picks a tracking event from substrings of that URL.
 */
package com.veldatia.one.home.lego.homelego

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.entity.HomeScenesData
import com.veldatia.one.app.home.entity.ScenesData
import com.veldatia.one.utils.BooheeScheme
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.checkUserInit
import com.belnofen.common_library.account.checkVisitor
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego

class HomePregnantScenesLego(parent: ViewGroup, var bean: HomeScenesData? = null) :
    Lego<ToolsBean>(R.layout.card_pregnant_scenes, parent) {
    /**
     * Target of the action button, copied from ScenesData.button_url by each refresh that reaches
     * the scene branch; while it is null, button taps do nothing.
     */
    private var buttonUrl: String? = null
    private var titleTv: TextView? = null
    private var textTv: TextView? = null
    private var pregnantBg: ImageView? = null
    private var pregnantButton: TextView? = null
    /**
     * refresh makes exactly one of visitorLayout and pregnantLayout visible and hides the other.
     */
    private var visitorLayout: RelativeLayout? = null
    private var pregnantLayout: RelativeLayout? = null

    /**
     * Views must be looked up before the final refresh, because refresh stops early while titleTv
     * is still null.
     */
    override fun bindEvent() {
        view?.apply {
            titleTv = findViewById(R.id.tv_title)
            textTv = findViewById(R.id.tv_text)
            pregnantBg = findViewById(R.id.iv_pregnant_bg)
            pregnantButton = findViewById(R.id.button_pregnant)
            visitorLayout = findViewById(R.id.rl_visitor)
            pregnantLayout = findViewById(R.id.rl_pregnant)

            // The whole card view is the click target; the context check makes the tap a no-op
            // once the lego has no context.
            setOnAvoidMultipleClickListener {
                this@HomePregnantScenesLego.context?.also {
                    handleUrl()
                }
            }

            // The visitor panel ignores the result of clickPermissionValidationV1 and records both
            // page statistics on every tap.
            visitorLayout?.setOnAvoidMultipleClickListener {
                clickPermissionValidationV1()
                app_view_evaluate_page("multi_health_card")
                statisticsRegistrationPage("multi_health_card")
            }

            pregnantButton?.setOnAvoidMultipleClickListener {
                buttonUrl?.also {
                    // Any URL containing mc_calendar opens the period screen instead of going
                    // through BooheeScheme; sensors runs in both branches.
                    if (it.contains("mc_calendar")) {
                        toMoonMainActivity("pregnant_home_card", 1)
                    } else {
                        BooheeScheme.handleUrl(this@HomePregnantScenesLego.context, it)
                    }
                    sensors(it)
                }
            }

            bean?.also {
                refresh(it)
            }
        }
    }

    /**
     * Returns without doing anything when the permission check fails, the context is gone, or bean
     * has no url; otherwise it opens bean.data.url and reports it.
     */
    private fun handleUrl() {
        //游客权限
        if (!clickPermissionValidationV1()) {
            return
        }
        context ?: return

        val url = bean?.data?.url

        if (TextUtils.isEmpty(url)) {
            return
        }

        BooheeScheme.handleUrl(context, url)

        url?.also {
            sensors(it)
        }

    }

    /**
     * The checks are ordered and exclusive. A URL containing mc_calendar_page_from logs
     * viewPeriod, one containing only mc_calendar logs nothing, and a URL matching none of the
     * substrings is not reported.
     */
    private fun sensors(url: String) {
        if (url.contains("pregnancy_home")) {
            SensorsApi.app_view_health_card_homepage("首页", "备孕")
        } else if (url.contains("pregnancy_evaluation_welcome")) {
            SensorsApi.app_view_pregnant_guide("首页", "备孕")
        } else if (url.contains("mc_calendar_page_from")) {
            SensorsUtils.viewPeriod(context, "首页")
        }
    }

    /**
     * A visitor or an uninitialised user gets the visitor panel, and the method returns before
     * data is stored in bean.
     */
    fun refresh(data: HomeScenesData?) {
        if (checkVisitor() || !checkUserInit()) {
            visitorLayout?.visibility = View.VISIBLE
            pregnantLayout?.visibility = View.GONE
            return
        }

        pregnantLayout?.visibility = View.VISIBLE
        visitorLayout?.visibility = View.GONE


        // If data or data.data is null, the scene panel stays visible but bean, buttonUrl and the
        // texts keep their old values.
        val scenes: ScenesData = data?.data ?: return
        // bean is stored before the titleTv check, so data passed in before bindEvent runs is
        // rendered later by bindEvent's own refresh call.
        bean = data
        if (titleTv == null) return

        buttonUrl = scenes.button_url

        if (TextUtils.isEmpty(scenes.title)) {
            titleTv?.visibility = View.GONE
        } else {
            titleTv?.visibility = View.VISIBLE
            // Spaces are stripped from the title before setBoldText applies scenes.bold to it.
            scenes.title?.also { title ->
                titleTv?.setBoldText(scenes.bold, title.replace(" ", ""), 20)
            }
        }

        if (TextUtils.isEmpty(scenes.text)) {
            textTv?.visibility = View.GONE
        } else {
            textTv?.visibility = View.VISIBLE
            textTv?.setNoEmptyText(scenes.text)
        }

        setStyle(scenes)
    }

    /**
     * special_condition 2 or 3 overrides the URL-based choice and always hides the button.
     */
    private fun setStyle(data: ScenesData) {
        when (data.special_condition) {
            2, 3 -> {
                pregnancyOrBreastfeedingStyle()
            }
            else -> {
                notPregnancyOrBreastfeedingStyle(data)
            }
        }
    }

    /**
     * The evaluation check runs before the calendar check, so a URL containing both substrings
     * gets notCompletedStyle; an empty or unmatched URL gets completedStyle.
     */
    private fun notPregnancyOrBreastfeedingStyle(data: ScenesData) {
        val url = data.button_url
        if (TextUtils.isEmpty(url)) {
            completedStyle()
        } else {
            when {
                url?.contains("pregnancy_evaluation_welcome") ?: false -> {
                    notCompletedStyle()
                }
                url?.contains("mc_calendar") ?: false -> {
                    toRecordStyle()
                }
                else -> {
                    completedStyle()
                }
            }
        }

    }

    private fun pregnancyOrBreastfeedingStyle() {
        pregnantButton?.visibility = View.GONE
        pregnantBg?.setImageResource(R.drawable.icon_home_pregnant_status3)
    }

    /**
     * Shares the status2 image with notCompletedStyle and differs from it only in the button
     * label.
     */
    private fun toRecordStyle() {
        pregnantButton?.visibility = View.VISIBLE
        pregnantButton?.text = "去记录"
        pregnantBg?.setImageResource(R.drawable.icon_home_pregnant_status2)
    }

    /**
     * Uses the status1 image with no button, so a tap on the card goes through handleUrl only.
     */
    private fun completedStyle() {
        pregnantButton?.visibility = View.GONE
        pregnantBg?.setImageResource(R.drawable.icon_home_pregnant_status1)
    }

    private fun notCompletedStyle() {
        pregnantButton?.visibility = View.VISIBLE
        pregnantButton?.text = "去完善"
        pregnantBg?.setImageResource(R.drawable.icon_home_pregnant_status2)
    }
}
