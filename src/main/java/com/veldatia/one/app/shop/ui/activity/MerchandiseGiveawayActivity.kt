/*
 * Shows full-purchase gift benefits in a two-column grid and lets the user pick one. initData
 * injects the route extras, creates the binder whose click goes to the view model's checkPosition,
 * and observes two LiveData streams. loadData asks the view model for the benefits that match the
 * cart price. A selection event marks the chosen benefit and closes the screen.
 */
package com.veldatia.one.app.shop.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.veldatia.one.R
import com.veldatia.one.app.shop.helper.MerchandiseGiveawayVM
import com.veldatia.one.app.shop.ui.viewbinder.ItemMerchandiseGiveawayBinder
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.shop.MerchandiseGiveawayData
import com.belnofen.common_library.model.shop.MerchandiseGiveawayList

import kotlin.jvm.JvmField

import kotlinx.android.synthetic.main.act_merchandise_giveaway.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 *  des 商品满赠页面
 */
@Route(path = "/shop/merchandise_giveaway")
class MerchandiseGiveawayActivity : BaseCommonActivity<MerchandiseGiveawayVM>() {

    private val mItems = Items()
    private val multiTypeAdapter = MultiTypeAdapter()

    @Autowired(name = "used_benefit_id")
    @JvmField
    var usedBenefitId: String? = null

    @Autowired(name = "shop_cart_price")
    @JvmField
    var price: Double = 0.toDouble()

    private var itemMerchandiseGiveawayBinder: ItemMerchandiseGiveawayBinder? = null

    override fun getLayoutRes(): Int {
        return R.layout.act_merchandise_giveaway
    }

    override fun initView() {
        rv_giveaway.layoutManager = GridLayoutManager(this, 2)
        multiTypeAdapter.items = mItems
        rv_giveaway.adapter = multiTypeAdapter
        // Registration only happens when initData has already assigned the binder.
        itemMerchandiseGiveawayBinder?.let {
            multiTypeAdapter.register(MerchandiseGiveawayData::class.java, it)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        itemMerchandiseGiveawayBinder = ItemMerchandiseGiveawayBinder { position: Int ->
            mVm.checkPosition(position)
        }
        mVm.merchandiseGiveawayVM.observe(this, Observer<MerchandiseGiveawayList> { t ->
            if (t != null) {
                // Benefits are appended to the existing items, so each emission adds to what is
                // shown rather than replacing it.
                mItems.addAll(t.benefits)
                // The tips line is shown only when the list has a non-empty title.
                if (TextUtils.isEmpty(t.title)) {
                    tv_tips.visibility = View.GONE
                } else {
                    tv_tips.visibility = View.VISIBLE
                    tv_tips.text = t.title
                }
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
        mVm.selectEvent.observe(this, Observer<String> { t ->
            itemMerchandiseGiveawayBinder?.usedBenefitId = t
            multiTypeAdapter.notifyDataSetChanged()
            // The screen closes right after the chosen id is stored on the binder.
            finish()
        })
        // The benefit id passed in the route is given to the binder as the starting selection.
        itemMerchandiseGiveawayBinder?.usedBenefitId = usedBenefitId
    }

    override fun loadData() {
        // price comes from the shop_cart_price extra and is 0.0 if that extra is absent.
        mVm.getMerchandiseGiveawayData(price)
    }

    override fun providerVM(): Class<MerchandiseGiveawayVM> {
        return MerchandiseGiveawayVM::class.java
    }
}
