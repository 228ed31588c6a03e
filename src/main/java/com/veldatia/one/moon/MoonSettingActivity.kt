/*
 * Lets the user view and edit cycle and duration settings, with the values held in MoonSettingVm
 * LiveData. onCreate injects the route extra, registers on EventBus, creates the helper and
 * ViewModel, then wires clicks, observers and the first load in that order. Row clicks pass the
 * current values to MoonSettingHelper dialogs. Results come back as MoonCycleEvent or
 * MoonDurationEvent, which write into the LiveData and call saveData, so the observers refresh the
 * text views. A PeriodRefreshEvent reloads everything.
 */
package com.veldatia.one.moon

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.allen.library.SuperButton
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.moon.helper.MoonSettingHelper
import com.veldatia.one.moon.helper.MoonSettingVm
import com.veldatia.tools_library.period_record.entity.MoonCycleEvent
import com.veldatia.tools_library.period_record.entity.MoonDurationEvent
import com.veldatia.tools_library.period_record.entity.PeriodRefreshEvent
import com.veldatia.one.moon.widget.showUpdateConflictDialog
import de.greenrobot.event.EventBus
import kotlin.jvm.JvmField

@Route(path = "/moon/moon_setting")
class MoonSettingActivity : BaseActivity(), OnAvoidMultipleClickListener {

    private var mModel: MoonSettingVm? = null
    private var mHelper: MoonSettingHelper? = null

    /**
     * Set by the ARouter injector from the intent extra "key_moon_setting_from", and stays false
     * when the extra is absent. It controls whether the record button is shown.
     */
    @Autowired(name = "key_moon_setting_from")
    @JvmField
    var isShowBtn: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moon_setting)
        setNavigatorColor(R.color.color_F66DA2)
        // This has to run before setValid and initView read isShowBtn, or they see only the
        // default false.
        ARouter.getInstance().inject(this)//属性的注入
        // onDestroy undoes this registration so the bus does not keep calling a destroyed
        // activity.
        EventBus.getDefault().register(this)
        mHelper = MoonSettingHelper(this)
        mModel = ViewModelProviders.of(this).get(MoonSettingVm::class.java)
        // The flag is inverted, so arriving with the extra set to true passes false to setValid.
        mModel?.setValid(!isShowBtn)
        initClickEvent()
        initView()
        loadData()
    }

    private fun initView() {
        val btnRecord = findViewById<SuperButton>(R.id.btn_record)
        btnRecord.visibility = if (isShowBtn) View.VISIBLE else View.GONE
        mModel?.mCycle?.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                val tvCycle = findViewById<TextView>(R.id.tv_cycle)
                tvCycle.text = s
            }
        })
        mModel?.mDuration?.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                val tvDuration = findViewById<TextView>(R.id.tv_duration)
                tvDuration.text = s
            }
        })
        // A null value leaves the tip banner as it is. True shows it and false hides it.
        mModel?.mHasConflict?.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                if (b != null) {
                    if (b) {
                        val rlMoonSetTip = findViewById<RelativeLayout>(R.id.rl_moon_set_tip)
                        rlMoonSetTip.visibility = View.VISIBLE
                    } else {
                        val rlMoonSetTip = findViewById<RelativeLayout>(R.id.rl_moon_set_tip)
                        rlMoonSetTip.visibility = View.GONE
                    }
                }
            }
        })
    }

    private fun loadData() {
        mModel?.loadData()
    }

    private fun initClickEvent() {
        findViewById<RelativeLayout>(R.id.rl_cycle).setOnAvoidMultipleClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_duration).setOnAvoidMultipleClickListener(this)
        findViewById<SuperButton>(R.id.btn_record).setOnAvoidMultipleClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_moon_set_tip).setOnAvoidMultipleClickListener(this)
    }

    override fun avoidMultipleClickListener(v: View) {
        when (v.id) {
            R.id.rl_cycle -> {
                // The current value and resp are passed as they stand, so either may be null.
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
     * EventBus calls this on the main thread, which assigning a LiveData value requires. A null
     * event or null data changes nothing and saves nothing.
     */
    fun onEventMainThread(event: MoonCycleEvent?) {
        event?.data?.apply {
            mModel?.mCycle?.value = this
            saveData()
        }
    }

    fun onEventMainThread(event: MoonDurationEvent?) {
        event?.data?.apply {
            mModel?.mDuration?.value = this
            saveData()
        }
    }

    /**
     * The event's content is not read, so any refresh reloads all settings.
     */
    fun onEventMainThread(event: PeriodRefreshEvent?) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
