/*
 * A settings screen for cycle and duration values held as LiveData in MoonSettingVm. The views
 * observe the model, and clicks pass the current values to MoonSettingHelper dialogs. Edited
 * values come back as EventBus events, which write into the model and save it, and a
 * PeriodRefreshEvent reloads everything. EventBus registration happens in onCreate and is undone
 * in onDestroy.
 */
package com.veldatia.one.app.tools.menstruation.ui.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.menstruation.helper.MoonSettingHelper
import com.veldatia.one.app.tools.menstruation.helper.MoonSettingVm
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.utils.ABTestRepository
import com.veldatia.tools_library.period_record.ui.dialog.showUpdateConflictDialog
import com.belnofen.moon_library.entity.MoonCycleEvent
import com.belnofen.moon_library.entity.MoonDurationEvent
import com.belnofen.moon_library.entity.PeriodRefreshEvent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_moon_setting.*
import kotlin.jvm.JvmField

/**
 * @desc: 设置月经日历
 */
@Route(path = "/moon/moon_setting")
class MoonSettingActivity : BaseActivity(), OnAvoidMultipleClickListener {
    @JvmField
    @Autowired(name = "key_moon_setting_from")
    var isShowBtn: Boolean = false

    private var mHelper: MoonSettingHelper? = null

    private var mModel: MoonSettingVm? = null

    @JvmField
    @Autowired(name = "key_moon_page_from")
    var pageFrom: String = "App首页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moon_setting)
        // If the A/B result is null or its flag is not true, the navigator uses color_F66DA2.
        ABTestRepository.getAbTest {
            setNavigatorColor(if (it?.enable_calendar_975 == true) R.color.moon_main_color else R.color.color_F66DA2)
        }
        // Injection comes before the helper copies pageFrom and before initView reads isShowBtn.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        mHelper = MoonSettingHelper(this)
        mHelper?.pageFrom = pageFrom
        // The model is scoped to this activity, so the observers and event handlers below share
        // one instance.
        mModel = ViewModelProviders.of(this).get(MoonSettingVm::class.java)
        initClickEvent()
        initView()
        loadData()

    }

    private fun initView() {
        btn_record.visibility = if (isShowBtn) View.VISIBLE else View.GONE
        mModel?.mCycle?.observe(this, Observer {
            tv_cycle.text = it
        })
        mModel?.mDuration?.observe(this, Observer {
            tv_duration.text = it
        })
        // A null conflict value is ignored, and the tip keeps its current visibility.
        mModel?.mHasConflict?.observe(this, Observer {
            it?.let {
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
     * Each branch passes the model's current LiveData values, which stay null until they are set.
     */
    override fun avoidMultipleClickListener(v: View) {
        when (v.id) {
            R.id.rl_cycle -> {
                mHelper?.showCycleDialog(mModel?.mCycle?.value, mModel?.resp)
            }
            R.id.rl_duration -> {
                mHelper?.showDurationDialog(mModel?.mDuration?.value, mModel?.resp)
            }
            R.id.btn_record -> {
                mHelper?.toMoonMain(mModel?.mCycle?.value, mModel?.mDuration?.value, mModel?.isValid)
            }
            R.id.rl_moon_set_tip -> {
                showUpdateConflictDialog(activity, true)
            }
        }
    }

    private fun saveData() {
        mModel?.saveData()
    }

    /**
     * Null events or null data are dropped. Otherwise the new cycle is written to the model, which
     * the tv_cycle observer picks up, and then saved at once.
     */
    fun onEventMainThread(event: MoonCycleEvent?) {
        event?.run {
            data?.let {
                mModel?.mCycle?.value = it
                saveData()
            }
        }
    }

    /**
     * Same flow as the cycle event, but for the duration value and tv_duration.
     */
    fun onEventMainThread(event: MoonDurationEvent?) {
        event?.run {
            data?.let {
                mModel?.mDuration?.value = it
                saveData()
            }
        }
    }

    /**
     * Reloads the model whatever the event contains.
     */
    fun onEventMainThread(event: PeriodRefreshEvent?) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
