/*
 * Shows one vertical list of health-record cards for the given span. When the view is created it
 * builds a profile request from the host activity, fetches the health profile, and turns each tool
 * that the repository allows into a card added to the container. Two EventBus events and
 * refreshWeightCard all rerun the same fetch. Each response clears and rebuilds the whole
 * container. The fragment registers with EventBus after the first load and unregisters in
 * onDestroy.
 */
package com.veldatia.one.app.account.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.veldatia.one.R
import com.veldatia.one.app.account.net.callback.IHealthProfileListener
import com.veldatia.one.app.account.net.request.GetHealthProfileReq
import com.veldatia.one.datalayer.CardModuleRepository
import com.veldatia.one.event.RefreshHomeCard
import com.veldatia.one.home.lego.healthlego.HealthDietAndSportRecordLego
import com.veldatia.one.home.lego.healthlego.HealthDineDiaryLego
import com.veldatia.one.home.lego.healthlego.HealthKegelLego
import com.veldatia.one.home.lego.healthlego.HealthRecordBabyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordEnergyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordMeasureLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPeriodsLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPoopLego
import com.veldatia.one.home.lego.healthlego.HealthRecordPreparePregnancyLego
import com.veldatia.one.home.lego.healthlego.HealthRecordSleepLego
import com.veldatia.one.home.lego.healthlego.HealthRecordStepsLego
import com.veldatia.one.home.lego.healthlego.HealthWaterRecordLego
import com.veldatia.one.home.lego.healthlego.HealthWeightLegoV2
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HealthRecordFragment : BaseFragment() {

    /**
     * Stays null until onViewCreated finds a BaseActivity host, and loadData does nothing while it
     * is null.
     */
    private var getHealthProfileReq: GetHealthProfileReq? = null
    /**
     * Replaced as a whole by each response, so only the latest profile is kept.
     */
    private var healthProfile: HealthProfile? = null
    /**
     * Keyed by tool code, so if a code repeats in one response, the later view replaces the
     * earlier entry while both views stay in the container.
     */
    private val mLegoMap = HashMap<String, View>()
    private
    /**
     * Read from the arguments on first use, falling back to an empty string when there are no
     * arguments or no such key.
     */
    val span by lazy { arguments?.getString(SPAN, "") ?: "" }

    override
    fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the parent; cards are later added to its ll_container
        // LinearLayout.
        return inflater?.inflate(R.layout.fragment_health_category, container, false)
    }

    override
    fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.let {
            // The request is only built when the host is a BaseActivity; otherwise nothing is ever
            // fetched and the container stays empty.
            getHealthProfileReq = GetHealthProfileReq(it)
        }
        // The first fetch starts before registering, so an event that arrives before registration
        // is not delivered here.
        loadData()
        // The guard stops the same instance from registering twice if its view is created again.
        if (!EventBus.getDefault()
                        .isRegistered(this)
        ) {
            EventBus.getDefault()
                    .register(this)
        }
    }

    /**
     * The call is asynchronous and every response rebuilds the list on arrival, so with
     * overlapping calls the last response to return decides what is shown.
     */
    private fun loadData() {
        getHealthProfileReq?.getHealthProfileReq(span,
                object : IHealthProfileListener {
                    override
                    fun getHealthProfile(data: HealthProfile?) {
                        healthProfile = data
                        refreshView()
                    }
                })
    }

    private fun refreshView() {
        // Every load rebuilds the whole list, so the old cards are cleared when each response
        // arrives, or overlapping refreshes would append a second copy of every card.
        val container = view?.findViewById<LinearLayout>(R.id.ll_container) ?: return
        container.removeAllViews()
        // A null profile, data or tool list leaves the already-cleared container empty; for
        // example, three tools with one rejected by the repository give two cards.
        healthProfile?.data?.tools?.asSequence()?.filter {
            CardModuleRepository.checkHealthReportDisplay(it.code)
        }?.forEach {
            addLego(it)
        }
    }

    /**
     * An unknown code makes createLego return null, so no view is added and load is not called.
     */
    private fun addLego(bean: ToolsBean?) {
        bean?.let {
            val lego = createLego(bean.code, bean)
            lego?.view?.let { legoView ->
                mLegoMap[it.code] = legoView
                // A view that already has a parent must be detached before addView, because
                // Android refuses to add a view that has a parent.
                legoView.parent?.let {
                    (it as ViewGroup).removeView(lego?.view)
                }
                // Relies on the view being present; the only caller, refreshView, has already
                // returned early when it is missing.
                view!!.findViewById<LinearLayout>(R.id.ll_container).addView(legoView)
            }
            // Load runs after the card's view is in the container.
            lego?.load()
        }
    }

    /**
     * Matches on the tool code and returns null for any code with no branch; every branch passes
     * ll_container, and all except diet_exercise_record also pass the bean.
     */
    private fun createLego(name: String, bean: ToolsBean): Lego<*>? {
        var lego: Lego<*>? = null
        when (name) {
            "eating_notes" ->
                lego = HealthDineDiaryLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "poo_record" -> lego = HealthRecordPoopLego(
                    view!!.findViewById(R.id.ll_container),
                    bean)
            "water_record" ->
                lego = HealthWaterRecordLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "kegel_record" ->
                lego = HealthKegelLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "weight_record" ->
                lego = HealthWeightLegoV2(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "baby" ->
                lego = HealthRecordBabyLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "sleep_record" -> lego = HealthRecordSleepLego(
                    view!!.findViewById(R.id.ll_container),
                    bean)
            "energy_manage" ->
                lego = HealthRecordEnergyLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "measure_record" ->
                lego = HealthRecordMeasureLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "steps_record" ->
                lego = HealthRecordStepsLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "diet_exercise_record" ->
                lego = HealthDietAndSportRecordLego(
                        view!!.findViewById(R.id.ll_container))
            "periods_record" ->
                lego = HealthRecordPeriodsLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
            "prepare_pregnancy_log" ->
                lego = HealthRecordPreparePregnancyLego(
                        view!!.findViewById(R.id.ll_container),
                        bean)
        }
        return lego
    }

    /**
     * With greenrobot EventBus, a method with this name is delivered on the main thread, so
     * loadData starts there.
     */
    fun onEventMainThread(event: RefreshHomeCard) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because unregistering happens only here, an event that arrives after the view is
        // destroyed still starts a request, and refreshView then returns early because the view is
        // null.
        if (EventBus.getDefault()
                        .isRegistered(this)
        ) {
            EventBus.getDefault()
                    .unregister(this)
        }
    }

    fun onEventMainThread(event: PeriodRefreshEvent) {
        loadData()
    }

    /** The home screen's call after a weight record: the cards are rebuilt, as the events above do. */
    fun refreshWeightCard() {
        // Skips the fetch when the fragment has no view, for example before onCreateView or after
        // the view is destroyed.
        if (view != null) loadData()
    }

    companion object {
        const
        val SPAN = "span"

        /**
         * The span is stored in the arguments so the lazy span property can read it back.
         */
        fun newInstance(span: String): HealthRecordFragment {
            val fragment = HealthRecordFragment()
            val bundle = Bundle()
            bundle.putString(SPAN, span)
            fragment.arguments = bundle
            return fragment
        }
    }
}
