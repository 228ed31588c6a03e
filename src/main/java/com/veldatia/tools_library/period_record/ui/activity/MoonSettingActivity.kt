/*
 * Shows and edits the period cycle and duration settings. onCreate injects the router extras,
 * registers with EventBus, builds the helper and view model, binds LiveData to the views and loads
 * data. Tapping the cycle or duration row opens a helper dialog. The chosen value comes back as an
 * EventBus event, which the activity writes into the view model's LiveData and then saves. A
 * PeriodRefreshEvent reloads all data, and the conflict flag shows or hides a tip row that opens
 * the conflict dialog.
 */
package com.veldatia.tools_library.period_record.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.bean.MoonSettingHelper
import com.veldatia.tools_library.period_record.bean.MoonSettingVm
import com.veldatia.tools_library.period_record.entity.MoonCycleEvent
import com.veldatia.tools_library.period_record.entity.MoonDurationEvent
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.tools_library.period_record.ui.dialog.showUpdateConflictDialog
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ABTestRepository
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_moon_setting.*

/**
 * 例假设置
 */
@Route(path = "/moon_record/moon_setting")
class MoonSettingActivity : BaseActivity(), OnAvoidMultipleClickListener {

    // Set by ARouter from the extra "key_moon_setting_from"; when false, btn_record is hidden.
    // @JvmField exposes a plain field that ARouter can assign.
    @Autowired(name = "key_moon_setting_from")
    @JvmField
    var isShowBtn = false

    // Keeps this default when the caller passes no extra, and is copied into the helper after
    // injection.
    @Autowired(name = "key_moon_page_from")
    @JvmField
    var pageFrom = "App首页"


    private var mHelper: MoonSettingHelper? = null

    private var mModel: MoonSettingVm? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moon_setting)

        // The navigator color is chosen in a callback. If enable_calendar_975 is true it uses
        // moon_main_color; if it is false or the result is null, it uses color_F66DA2.
        ABTestRepository.getAbTest {
            setNavigatorColor(if (it?.enable_calendar_975 == true) R.color.moon_main_color else R.color.color_F66DA2)
        }

        // Must run before pageFrom is handed to the helper and before initView reads isShowBtn, or
        // both keep their defaults.
        ARouter.getInstance().inject(this)

        // Registers so the onEventMainThread handlers receive dialog results; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this)

        mHelper = MoonSettingHelper(this)

        mHelper?.pageFrom = pageFrom

        mModel = ViewModelProviders.of(this).get(MoonSettingVm::class.java)

        initClickEvent()

        initView()

        loadData()
    }

    private fun initView() {
        btn_record.visibility = if (isShowBtn) View.VISIBLE else View.GONE

        // The LiveData values shown here are the same ones read back on click and passed to the
        // helper dialogs.
        mModel?.mCycle?.observe(this, Observer<String?>
        { tv_cycle.text = it })

        mModel?.mDuration?.observe(this, Observer<String?>
        { tv_duration.text = it })

        mModel?.mHasConflict?.observe(this, Observer<Boolean?> {
            // A null value is ignored, so the tip keeps its current visibility.
            if (it != null) {
                if (it) {
                    rl_moon_set_tip.visibility = View.VISIBLE
                } else {
                    rl_moon_set_tip.visibility = View.GONE
                }
            }
        })
    }

    private fun loadData() {
        mModel?.loadData()
    }

    private fun initClickEvent() {
        rl_cycle.setOnAvoidMultipleClickListener(this)
        rl_duration.setOnAvoidMultipleClickListener(this)
        btn_record.setOnAvoidMultipleClickListener(this)
        rl_moon_set_tip.setOnAvoidMultipleClickListener(this)
    }

    /**
     * 防重复点击的点击回调
     */
    override fun avoidMultipleClickListener(v: View) {
        // Every id here was registered in initClickEvent.
        when (v.id) {
            R.id.rl_cycle -> {
                val cycleText = mModel?.mCycle?.value
                mHelper?.showCycleDialog(cycleText, mModel?.resp)
            }
            R.id.rl_duration -> {
                val durationText = mModel?.mDuration?.value
                mHelper?.showDurationDialog(durationText, mModel?.resp)
            }
            R.id.btn_record -> {
                val cycleText = mModel?.mCycle?.value
                val durationText = mModel?.mDuration?.value
                // Passes the current texts and the model's isValid; the helper decides whether to
                // navigate.
                mHelper?.toMoonMain(cycleText, durationText, mModel?.isValid)
            }
            R.id.rl_moon_set_tip -> {
                showUpdateConflictDialog(activity, true)
            }
        }
    }

    private fun saveData() {
        mModel?.saveData()
    }

    fun onEventMainThread(event: MoonCycleEvent?) {
        // A null event or null data is ignored and nothing is saved.
        if (event?.data != null) {
            val cycle = event.data
            // Setting the value updates tv_cycle through the observer, and saveData then persists
            // it.
            mModel?.mCycle?.value = cycle
            saveData()
        }
    }

    fun onEventMainThread(event: MoonDurationEvent?) {
        if (event?.data != null) {
            val duration = event.data
            mModel?.mDuration?.value = duration
            saveData()
        }
    }

    fun onEventMainThread(event: PeriodRefreshEvent?) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreate, so EventBus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }
}
