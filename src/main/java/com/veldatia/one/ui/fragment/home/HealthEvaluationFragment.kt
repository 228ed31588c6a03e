/*
 * Shows Evaluation items in a RecyclerView through a MultiTypeAdapter that uses
 * HealthEvaluationVB. A "more" view passes DietitianUrlUtils.SURVEY_LIST to
 * BrowserActivity.comeOnBaby. initData binds the view model and sets up the list. Each onResume
 * calls mVm.init and rebinds the view model in its callback. The adapter wraps the items list, and
 * no code in this class adds to that list.
 */
package com.veldatia.one.ui.fragment.home

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.databinding.FragmentHealthEvaluationBinding
import com.veldatia.one.ui.adapter.home.HealthEvaluationVB
import com.veldatia.one.ui.viewmodel.home.HealthEvaluationVM
import com.belnofen.common_library.base.BaseDataBindingFragment
import com.belnofen.common_library.model.home.Evaluation
import com.belnofen.common_library.utils.DietitianUrlUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HealthEvaluationFragment : BaseDataBindingFragment<HealthEvaluationVM, FragmentHealthEvaluationBinding>() {
    override fun initData(savedInstanceState: Bundle?) {
        dataBinding?.viewModel = mVm
        dataBinding?.rvHealthEvaluation?.isNestedScrollingEnabled = false
        dataBinding?.rvHealthEvaluation?.layoutManager = LinearLayoutManager(activity)
        dataBinding?.rvHealthEvaluation?.adapter = multiTypeAdapter
        multiTypeAdapter.register(Evaluation::class.java, HealthEvaluationVB())
        dataBinding?.tvMore?.setOnAvoidMultipleClickListener {
            context?.let {
                BrowserActivity.comeOnBaby(it, "健康测评", DietitianUrlUtils.SURVEY_LIST)
            }
        }
    }

    /**
     * These are initialized during construction, before the base class calls initData, so the
     * adapter already exists when initData attaches and registers it.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    override fun getLayoutRes() = R.layout.fragment_health_evaluation

    override fun providerVM(): Class<HealthEvaluationVM> {
        return HealthEvaluationVM::class.java
    }

    override fun onResume() {
        super.onResume()
        mVm.init {
            // Reassigning the view model and calling executePendingBindings makes the layout show
            // the refreshed values at once, instead of waiting for the next scheduled binding
            // pass.
            dataBinding?.viewModel = mVm
            dataBinding?.executePendingBindings()
        }
    }
}
