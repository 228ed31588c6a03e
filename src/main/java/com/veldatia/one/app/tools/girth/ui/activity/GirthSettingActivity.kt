/*
 * A screen for picking the girth setting. Tapping ll_setting opens GirthSettingDialog, which
 * starts from the view model's current girth; the chosen value comes back on a LiveDataBus key.
 * The activity rebroadcasts that value on EventBus, both as a GirthEvent and as a MeasureEvent
 * flagged as a setting change, and then gives it to the view model. The title text follows the
 * view model's title LiveData.
 */
package com.veldatia.one.app.tools.girth.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.event.MeasureEvent
import com.veldatia.tools_library.girth_record.bean.GirthSettingVM
import com.veldatia.tools_library.girth_record.event.GirthEvent
import com.veldatia.tools_library.girth_record.ui.dialog.GirthSettingDialog
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.jetpack.LiveDataBus
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.girth_layout_setting.*

@Route(path = "/app/girth_setting")
class GirthSettingActivity : BaseCommonActivity<GirthSettingVM>() {

    override fun initData(savedInstanceState: Bundle?) {
        // Both observers are bound to this activity's lifecycle, so values stop arriving once it
        // is destroyed and no manual unsubscribe is needed.
        LiveDataBus.get().with("key_girth_setting_event", String::class.java).observe(this, Observer
        {
            // A null value posted on the key is ignored, so no events are sent and the view model
            // is left as it was.
            if (it != null) {
                EventBus.getDefault().post(GirthEvent(it))
                val measureEvent = MeasureEvent()
                measureEvent.isSetting = true
                EventBus.getDefault().post(measureEvent)
                mVm.setCurrentGirth(this,it)
            }

        })
        mVm.titleLiveData.observe(this, Observer {
            tv_title.setNoEmptyText(it)
        })
    }

    override fun providerVM()  = GirthSettingVM::class.java
    override fun initView() {
        ll_setting.setOnAvoidMultipleClickListener {
            GirthSettingDialog.newInstance(mVm.currentGirth).show(this,supportFragmentManager,"GirthSettingDialog")
        }
    }

    override fun loadData() {
        // The view model fetches the data itself, and the title shown on screen updates through
        // titleLiveData.
        mVm.loadData(this)
    }

    override fun getLayoutRes()= R.layout.girth_layout_setting
}
