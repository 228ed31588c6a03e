/*
 * Shows a home card with a horizontal list of dietitian entries and an optional
 * recommended-product block, both filled from one repository response. Construction inflates the
 * layout and wires the adapter through bindEvent. Data arrives only when the owner calls
 * provideSourceData, whose result goes through renderView. The items list is shared with the
 * adapter, so renderView refreshes the list by clearing and refilling it and then calling
 * notifyDataSetChanged. The callback given to the item binder posts a HomeDietSchemeRequestEvent
 * on the default EventBus.
 */
package com.veldatia.one.home.lego

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.R
import com.veldatia.one.app.home.entity.HomeDietSchemeRequestEvent
import com.veldatia.one.app.home.entity.ProductRecommond
import com.veldatia.one.datalayer.SeafarerRepository
import com.veldatia.one.model.HomeDietitianData
import com.veldatia.one.model.HomeDietitianResp
import com.veldatia.one.ui.adapter.binder.NutritionExpertToolsVB
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.layout_home_card_nutrition_expert.view.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 营养师推荐模块
 */
class NutritionExpertLego @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr){
    /**
     * Backing list handed to the adapter; renderView changes it in place, so the adapter must keep
     * this same instance.
     */
    private val items = Items()
    private val multiTypeAdapter = MultiTypeAdapter(items)

    init {
        // Runs after the property initializers above, so items and multiTypeAdapter already exist
        // when bindEvent uses them.
        initView(context)
    }

    fun initView(context: Context) {
        // Inflates into this FrameLayout, so the synthetic view references used below resolve
        // against these children.
        LayoutInflater.from(context).inflate(R.layout.layout_home_card_nutrition_expert, this)
        bindEvent()
    }

    fun provideSourceData() {
        // The subscription is tied to the host through addTo, and the cast fails if context is not
        // an Activity; on error HttpErrorConsumer handles it and the views stay unchanged.
        SeafarerRepository.getHomeDietitianTips()
                .subscribe(Consumer {
                    renderView(it)
                }, HttpErrorConsumer())
                .addTo(context as Activity)
    }

    fun renderView(t: HomeDietitianResp?) {
        t ?: return

        // With no entries and no product, returns early and leaves every view as it was.
        if (ListUtil.isEmpty(t.data) && t.product_recommend == null) {
            return
        }
        // A non-empty list replaces the old entries; for example, 3 entries make the list visible
        // with exactly 3 items.
        if (!ListUtil.isEmpty(t.data)) {
            recycler_view.visibility = View.VISIBLE
            items.clear()
            t.data?.let {
                items.addAll(it)
            }
            multiTypeAdapter.notifyDataSetChanged()
        } else {
            // An empty list with a product still present hides only the list.
            recycler_view.visibility = View.GONE
        }

        setRecommendProductViewData(t.product_recommend)
    }

    private fun setRecommendProductViewData(data: ProductRecommond?) {
        // A null product hides both the divider and the product view; otherwise both are shown.
        if (data == null) {
            view_line_1.visibility = View.GONE
            view_recommend_product.visibility = View.GONE
            return
        }
        view_line_1.visibility = View.VISIBLE
        view_recommend_product.visibility = View.VISIBLE

        view_recommend_product.setRecommendProduct(data)
    }

    fun bindEvent() {
        recycler_view?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler_view?.adapter = multiTypeAdapter
        multiTypeAdapter.items = items
        multiTypeAdapter.register(HomeDietitianData::class.java, NutritionExpertToolsVB {
            EventBus.getDefault().post(HomeDietSchemeRequestEvent())
        })
    }
}
