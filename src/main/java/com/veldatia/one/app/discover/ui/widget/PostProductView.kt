/*
 * Hosts a horizontal RecyclerView of post goods backed by PostGoodsAdapter, starting hidden and
 * letting the adapter's callback decide visibility. Both setData overloads and both getters only
 * forward to the adapter.
 */
package com.veldatia.one.app.discover.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.adapter.PostGoodsAdapter
import com.belnofen.common_library.model.shop.ProductList

/**
 * des:post的商品view
 */
class PostProductView : FrameLayout {

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        initView(context)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView(context)
    }

    /**
     * This null initializer runs before the constructor body, so the adapter built in initView is
     * not reset.
     */
    private var postGoodsAdapter: PostGoodsAdapter? = null

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.post_product_view, this, true)
        val rvGoods = findViewById<RecyclerView>(R.id.rv_goods)
        rvGoods.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        postGoodsAdapter = PostGoodsAdapter {
            // The adapter passes an Int back; zero hides the view and any other value shows it.
            visibility = if (it == 0) View.GONE else View.VISIBLE
        }
        rvGoods.adapter = postGoodsAdapter


        visibility = View.GONE
    }

    fun setData(data: ProductList) {
        postGoodsAdapter?.setData(data)
    }

    fun setData(data: List<ProductList>) {
        postGoodsAdapter?.setData(data)
    }

    fun getGoodsIds(): ArrayList<Int>? {
        return postGoodsAdapter?.goodsIds
    }
    fun getProductList(): List<ProductList> {
        // Falls back to a new empty list when the adapter or its productList is null.
        return postGoodsAdapter?.productList?: ArrayList()
    }

}
