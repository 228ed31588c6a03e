/*
 * Shows a list of help documents in a RecyclerView, fed by the view model's LiveData, with an
 * underlined text link above or below it that opens the question-editing screen.
 * BaseCommonActivity gets the view model class from providerVM and the layout from getLayoutRes.
 * initData attaches the adapter, registers the observer and only then calls getData, so data the
 * fetch delivers reaches the adapter.
 */
package com.veldatia.one.app.home.ui.activity.diet.fasting.act

import android.arch.lifecycle.Observer
import android.graphics.Paint
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.activity.QuestionEditActivity
import com.veldatia.one.app.home.ui.activity.diet.fasting.FastingQAdapter
import com.veldatia.one.app.home.ui.activity.diet.fasting.vm.FastingQVm
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.antiAge.Crd168HelpDoc
import kotlinx.android.synthetic.main.activity_fasting_q.*

@Route(path = "/common/fasting_q")
class FastingQActivity : BaseCommonActivity<FastingQVm>() {
    // Created in initData; the observer reaches it through a safe call.
    private var mAdapter: FastingQAdapter? = null
    override fun providerVM(): Class<FastingQVm> {
        return FastingQVm::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_fasting_q
    }

    override fun initView() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        mAdapter = FastingQAdapter()
        rv_q.adapter = mAdapter
        rv_q.isNestedScrollingEnabled = false

        // The observer is tied to this activity's lifecycle, and a null list is passed to setData
        // unchanged.
        mVm.mWeekDocData.observe(this, object : Observer<List<Crd168HelpDoc>> {

            override fun onChanged(t: List<Crd168HelpDoc>?) {
                mAdapter?.setData(t)
            }
        })
        mVm.getData()
        tv_q.setOnAvoidMultipleClickListener {
            // The two fixed strings are passed through to QuestionEditActivity as they stand.
            QuestionEditActivity.start(this, "间歇禁断食","crd168")
        }
        tv_q.paint.apply {
            // Assigning flags replaces every existing paint flag with the underline flag alone,
            // which is why anti-aliasing is switched back on after it.
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

    }

    override fun loadData() {

    }


}
