/*
 * Shows a list of milk powder products saved for comparison and lets the user tick products to
 * compare. The view model pushes the list through dataListEvent, which refills the adapter or
 * shows an empty placeholder. It pushes the selection count through checkCountEvent, which updates
 * the row binder and the compare button. The list reloads on every resume, and ticking or deleting
 * a row calls back into the view model. The compare button opens the detail screen only once at
 * least two products are ticked.
 */
package com.veldatia.one.app.tools.baby.ui.activity

import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.core.app.AppResourcesManager
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.MilkPowderComparisonVM
import com.veldatia.one.app.tools.baby.ui.viewbinder.MilkPowderCompareEmptyBinder
import com.veldatia.one.app.tools.baby.ui.viewbinder.MilkPowderVB
import com.belnofen.baby_library.activity.MilkPowderComparisonDetailAct
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.MilkComparisonsData
import com.belnofen.common_library.utils.ListUtil

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.act_milk_powder_comparison.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

@Route(path = "/app/baby/milk_powder_comparison")
class MilkPowderComparisonAct : BaseCommonActivity<MilkPowderComparisonVM>() {

    private val productItems = Items()
    private val basicDetailAdapter = MultiTypeAdapter(productItems)

    /**
     * The first callback redraws the toggled row, then passes its check state and id to the view
     * model. The second callback passes the row's item to deleteMilkCompare.
     */
    private val milkPowderVB = MilkPowderVB(
            { position: Int, id: String?, checked: Boolean ->
                basicDetailAdapter.notifyItemChanged(position)
                mVm.selectedMilkPowder(this, checked, id)
            },
            {
                mVm.deleteMilkCompare(it, this)
            }
    )
    private val emptyBinder = MilkPowderCompareEmptyBinder()

    /**
     * Filled from the route's food_id extra by the inject call in initData. It stays "-1" when the
     * extra is absent.
     */
    @Autowired(name = "food_id")
    @JvmField
    var foodId: String? = "-1"

    override fun providerVM(): Class<MilkPowderComparisonVM> = MilkPowderComparisonVM::class.java


    override fun getLayoutRes(): Int {
        return R.layout.act_milk_powder_comparison
    }

    override fun initView() {
        tv_compare.isClickable = false
        rv_milk_powder?.isNestedScrollingEnabled = false
        rv_milk_powder?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_milk_powder?.adapter = basicDetailAdapter

        basicDetailAdapter.register(MilkComparisonsData::class.java, milkPowderVB)
        basicDetailAdapter.register(EmptyViewModel::class.java, emptyBinder)
        setNavigatorBgColor(AppResourcesManager.getBabyThemeColor())
        ll_search.setOnAvoidMultipleClickListener {
            startActivity(Intent(this, MilkPowderSearchActivity::class.java))
        }
        // isClickable is set to false again after this listener is attached and is checked inside
        // it, so taps do nothing until setButtonStatus enables the button.
        tv_compare.setOnAvoidMultipleClickListener {
            if (tv_compare.isClickable) {
                val intent = Intent(this, MilkPowderComparisonDetailAct::class.java)
                SensorsApi.survey_baby_milk_powder_contrast_finished("${mVm.checkCountEvent.value}")
                startActivity(intent)
            }
        }
        tv_compare.isClickable = false
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Injection must run before foodId is handed to the view model at the end of this method.
        ARouter.getInstance().inject(this)

        // Each emission replaces the whole list. A null or empty list becomes a single
        // EmptyViewModel item, which the empty binder renders.
        mVm.dataListEvent.observe(this, Observer {
            productItems.clear()
            if (it != null && !ListUtil.isEmpty(it)) {
                productItems.addAll(it)
            } else {
                productItems.add(EmptyViewModel()); //显示空页面
            }
            // Only one null entry is removed here.
            if (productItems.contains(null)) {
                productItems.remove(null)
            }
            basicDetailAdapter.notifyDataSetChanged()
        })

        // Null counts are ignored. A count is copied to the binder before the button is updated.
        mVm.checkCountEvent.observe(this, Observer {
            it?.let {
                milkPowderVB.selectCount = it
                setButtonStatus(it)
            }
        })
        mVm.foodId = foodId
    }

    /**
     * Left empty because loading runs in onResume.
     */
    override fun loadData() {

    }

    /**
     * Reloading here refreshes the list each time the screen returns to the foreground, such as
     * after the search or detail screen.
     */
    override fun onResume() {
        super.onResume()
        mVm.loadData(this)
    }

    /**
     * The button is enabled only at two or more selections, and the count appears from one. For
     * example, 0 gives disabled colors and 开始对比, 1 gives disabled colors and 开始对比 (1), and 3 gives
     * enabled colors and 开始对比 (3).
     */
    private fun setButtonStatus(checkCount: Int) {

        if (checkCount < 2) {
            tv_compare.isClickable = false
            tv_compare.setTextColor(ContextCompat.getColor(this, R.color.common_color_A8ACBC))
            tv_compare.setBackgroundColor(ContextCompat.getColor(this, R.color.common_color_EEEFF3))
        } else {
            tv_compare.isClickable = true
            tv_compare.setTextColor(ContextCompat.getColor(this, R.color.common_white))
            tv_compare.setBackgroundColor(ContextCompat.getColor(this, R.color.common_color_8CD7D1))
        }
        if (checkCount >= 1)
            tv_compare.text = "开始对比 (${checkCount})"
        else
            tv_compare.text = "开始对比"
    }

}
