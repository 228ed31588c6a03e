/*
 * A FrameLayout that inflates a card list, creates one card object for each known health-record
 * code on top of it, and registers itself with EventBus when constructed. When a HealthProfile
 * event arrives, its tools are filtered by visibility and by CardModuleRepository. Cards that are
 * no longer listed are removed, new ones are inserted at their list index, and cards whose code
 * has a feed branch get their data. currentShowCard carries the shown codes from one event to the
 * next, so only the differences change the layout. After each update the child count is posted,
 * and onDestroy must be called to unregister from the bus.
 */
package com.veldatia.one.home.lego.homelego

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.veldatia.one.R
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.event.RefreshHomeVPHeight
import com.veldatia.one.home.lego.healthlego.HomeHealthDietAndSportRecordLego
import com.veldatia.one.home.lego.healthlego.HomeHealthRecordStepsLego
import com.veldatia.one.home.lego.healthlego.HomeHealthWeightLego
import com.veldatia.one.home.lego.healthlego.HomePeriodsRecordLego
import com.veldatia.one.home.lego.healthlego.HomePregnancyRecordLego
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus

/**
 * @ Description : 健康档案卡片容器
 */
class HomeCardContainer : FrameLayout {
    /**
     * This holds the card views as its children. It is null if the inflated layout has no
     * ll_card_content, in which case no cards are built and every addView or removeView call is
     * skipped.
     */
    private var linearLayout: LinearLayout? = null
    /**
     * These are the codes shown after the last event, in the order of the filtered tools. The next
     * event is compared against them to decide which cards to remove and which to add.
     */
    private val currentShowCard: MutableList<String> = mutableListOf()

    /**
     * Each card below is created once in the constructor, bound to linearLayout, and its view is
     * reused across events. findViewByCode and refreshViewByCode are what map codes to these
     * fields.
     */
    var weight: HomeHealthWeightLego? = null
    var measure:HomeMeasureV2Lego? = null
    var step: HomeHealthRecordStepsLego? = null
    var baby: HomeBabyCard? = null
    var sleep: HomeSleepLego? = null
    var poopRecord: HomePoopLego? = null
    var energy: HomeEnergyLego? = null
    var pregnancy: HomePregnancyRecordLego? = null
    var kglerLego: HomeKegelLego? = null
    var waterRecordLego: HomeWaterRecordLego? = null
    var dineDiaryLego: HomeDineDiaryLego? = null
    /**
     * dietSport has no feed branch. Its data comes from load(), which findViewByCode calls on each
     * lookup of its code.
     */
    private var dietSport: HomeHealthDietAndSportRecordLego? = null
    private var periods: HomePeriodsRecordLego? = null

    /**
     * Every constructor repeats the same registration and card setup, so the cards are the same
     * whichever constructor Android uses.
     */
    constructor(context: Context) : super(context) {
        EventBus.getDefault().register(this)
        // Inflating with this as the root attaches the layout to this view and returns this view,
        // so findViewById searches the whole inflated tree.
        linearLayout = LayoutInflater.from(context).inflate(R.layout.layout_home_card_container, this)
            .findViewById(R.id.ll_card_content)

        linearLayout?.let {
            dietSport = HomeHealthDietAndSportRecordLego(it)
            weight = HomeHealthWeightLego(it)
            measure = HomeMeasureV2Lego(it)
            step = HomeHealthRecordStepsLego(it)
            periods = HomePeriodsRecordLego(it)
            baby = HomeBabyCard(it)
            sleep = HomeSleepLego(it)
            poopRecord = HomePoopLego(it)
            energy = HomeEnergyLego(it)
            pregnancy = HomePregnancyRecordLego(it)
            kglerLego = HomeKegelLego(it)
            waterRecordLego = HomeWaterRecordLego(it)
            dineDiaryLego = HomeDineDiaryLego(it)
        }
    }

    /**
     * This is the constructor used when the view is inflated from XML, and it has the same setup
     * as the one-argument constructor.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        EventBus.getDefault().register(this)
        linearLayout = LayoutInflater.from(context).inflate(R.layout.layout_home_card_container, this)
            .findViewById(R.id.ll_card_content)

        linearLayout?.let {
            dietSport = HomeHealthDietAndSportRecordLego(it)
            weight = HomeHealthWeightLego(it)
            measure = HomeMeasureV2Lego(it)
            step = HomeHealthRecordStepsLego(it)
            periods = HomePeriodsRecordLego(it)
            baby = HomeBabyCard(it)
            sleep = HomeSleepLego(it)
            poopRecord = HomePoopLego(it)
            energy = HomeEnergyLego(it)
            pregnancy = HomePregnancyRecordLego(it)
            kglerLego = HomeKegelLego(it)
            waterRecordLego = HomeWaterRecordLego(it)
            dineDiaryLego = HomeDineDiaryLego(it)
        }
    }

    /**
     * This has the same setup as the other constructors, with a default style attribute also
     * passed on.
     */
    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        EventBus.getDefault().register(this)
        linearLayout = LayoutInflater.from(context).inflate(R.layout.layout_home_card_container, this)
            .findViewById(R.id.ll_card_content)

        linearLayout?.let {
            dietSport = HomeHealthDietAndSportRecordLego(it)
            weight = HomeHealthWeightLego(it)
            measure = HomeMeasureV2Lego(it)
            step = HomeHealthRecordStepsLego(it)
            periods = HomePeriodsRecordLego(it)
            baby = HomeBabyCard(it)
            sleep = HomeSleepLego(it)
            poopRecord = HomePoopLego(it)
            energy = HomeEnergyLego(it)
            pregnancy = HomePregnancyRecordLego(it)
            kglerLego = HomeKegelLego(it)
            waterRecordLego = HomeWaterRecordLego(it)
            dineDiaryLego = HomeDineDiaryLego(it)
        }
    }

    /**
     * The view is first detached from any current parent, because ViewGroup.addView throws if the
     * child already has one. Index is the card's position in the filtered tools list.
     */
    private fun addCardView(mView: View?, index: Int) {
        mView?.parent?.let {
            (it as ViewGroup).removeView(mView)
        }
        linearLayout?.addView(mView, index)
    }

    /**
     * EventBus delivers HealthProfile events here on the main thread, based on the method name.
     */
    @Suppress("unused", "UNUSED_PARAMETER")
    fun onEventMainThread(event: HealthProfile?) {
        // The method returns without changing anything if the event, its data or its tools are
        // null.
        if (event == null || event.data == null || event.data.tools == null) return
        //筛选健康档案数据权限
        val tools = event.data.tools.filter { it.visible }.filter { CardModuleRepository.checkSortModuleDisplay(it.code) }

        // For example, if currentShowCard is [weight_record, sleep_record] and the new codes are
        // [sleep_record, water_record], the weight view is removed. water_record is then added at
        // index 1, giving [sleep, water]. Cards that are already shown keep their position, so a
        // change in order alone does not move them.
        val tempCode = tools.map { it.code }
        //对比当前显示的卡片是否需要移除
        if (!ListUtil.isEmpty(currentShowCard)) {
            for (i in currentShowCard) {
                if (!tempCode.contains(i)) {
                    linearLayout?.removeView(findViewByCode(i))
                }
            }
        }
        //对比要添加的卡片
        tools.forEachIndexed { index, toolsBean ->
            if (!currentShowCard.contains(toolsBean.code)) {
                // Only codes not shown before are looked up here, so for diet_exercise_record
                // load() runs when the card is first added.
                addCardView(findViewByCode(toolsBean.code), index)
            }
        }
        //赋值刷新数据
        currentShowCard.clear()
        // The list is rebuilt in the new order, and every listed card is refreshed, including ones
        // that were already visible.
        tools.forEach {
            currentShowCard.add(it.code)
            refreshViewByCode(it)
        }
        // The new child count is posted, with 0 when linearLayout is null, so listeners can resize
        // to the number of cards.
        EventBus.getDefault().post((RefreshHomeVPHeight(linearLayout?.childCount ?: 0)))
    }

    /**
     * Cards with a matching branch get the whole ToolsBean. baby, diet_exercise_record, unknown
     * codes and a null code get no feed.
     */
    private fun refreshViewByCode(toolsBean: ToolsBean) {
        toolsBean.code?.let {
            when(it) {
                "weight_record" -> weight?.feed(toolsBean)
                "measure_record" -> measure?.feed(toolsBean)
                "steps_record" -> step?.feed(toolsBean)
                "periods_record" -> periods?.feed(toolsBean)
                "sleep_record" -> sleep?.feed(toolsBean)
                "poo_record" -> poopRecord?.feed(toolsBean)
                "energy_manage" -> energy?.feed(toolsBean)
                "prepare_pregnancy_log" -> pregnancy?.feed(toolsBean)
                "kegel_record" -> kglerLego?.feed(toolsBean)
                "water_record" -> waterRecordLego?.feed(toolsBean)
                "eating_notes" -> dineDiaryLego?.feed(toolsBean)
                else -> Unit
            }

        }
    }

    /**
     * This maps a code to its card view. Any code not listed gets a new HomeCommonLego built over
     * linearLayout on each call, so its view differs from call to call and needs linearLayout to
     * be non-null.
     */
    private fun findViewByCode(code: String): View? {
        return when (code) {
            "weight_record" -> weight?.view
            "measure_record" -> measure?.view
            "steps_record" -> step?.view
            "periods_record" -> periods?.view
            "baby" -> baby?.view
            "sleep_record" -> sleep?.view
            "poo_record" -> poopRecord?.view
            "energy_manage" -> energy?.view
            "prepare_pregnancy_log" -> pregnancy?.view
            "kegel_record" -> kglerLego?.view
            "water_record" -> waterRecordLego?.view
            "eating_notes" -> dineDiaryLego?.view
            "diet_exercise_record" -> {
                // load() runs on every lookup of this code, before its view is returned.
                dietSport?.load()
                dietSport?.view
            }
            else -> {
                HomeCommonLego(linearLayout!!, "").view
            }
        }
    }

    /**
     * This must be paired with construction, because EventBus keeps a reference to registered
     * subscribers and goes on delivering events until unregister is called.
     */
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * This delegates to the weight card's bodyFatScale and does nothing if weight is null.
     */
    fun refreshWeightCard() {
        weight?.bodyFatScale()
    }

}
