/*
 * Keeps two toggle buttons in step with the two Boolean flags held by FastingSetVm. A click copies
 * that button's checked state into the view model and calls setData straight away. When isGetData
 * emits, both buttons are reset from the view model flags. The observer is registered before
 * getData, so the loaded state reaches the buttons.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.one.R
import com.veldatia.one.app.home.ui.activity.diet.fasting.vm.FastingSetVm
import com.belnofen.common_library.base.BaseCommonActivity
import kotlinx.android.synthetic.main.activity_fasting_set.*

@Route(path = "/common/fasting_set")
class FastingSetActivity : BaseCommonActivity<FastingSetVm>() {
    override fun providerVM(): Class<FastingSetVm> {
        return FastingSetVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_fasting_set
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        tb_fasting.setOnClickListener {
            // Each click saves at once, so toggling twice calls setData twice.
            mVm.mFasting = tb_fasting.isChecked
            mVm.setData()
        }
        tb_eating.setOnClickListener {
            mVm.mEating = tb_eating.isChecked
            mVm.setData()
        }
        mVm.isGetData.observe(this, object : Observer<Boolean> {

            // The emitted value itself is ignored, so any emission (true, false or null) re-reads
            // both flags from the view model.
            override fun onChanged(t: Boolean?) {
                tb_eating.isChecked = mVm.mEating
                tb_fasting.isChecked = mVm.mFasting
            }
        })
        mVm.getData()
    }

    override fun loadData() {
    }
}
