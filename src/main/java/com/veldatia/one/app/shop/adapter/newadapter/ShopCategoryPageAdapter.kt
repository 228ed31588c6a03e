/*
 * Shows up to ten shop categories as a five-column grid inside a single vlayout cell, with the
 * last shown slot turned into a “更多” entry. A MultiTypeAdapter over mCategoryItems renders the
 * grid with mVb. The outer holder is set up once, and each outer bind rebuilds mData and
 * mDataProxy from shopHome and repaints the rounded background. Clicking an item without
 * custom_url opens ShopHomeCategoryActivity with mDataProxy and a start index; other items hand
 * their custom_url to BooheeScheme.
 */
package com.veldatia.one.app.shop.adapter.newadapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.core.widgets.BaseViewUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.model.ShopEntriesBean
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.model.shop.Category

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopCategoryPageAdapter(mContext: Context,
                              private val shopHome: ShopEntriesBean) : BaseDelegateAdapter(mContext,
        SingleLayoutHelper(), R.layout.item_shop_category_page, 1, 102) {

    private var mRv: RecyclerView? = null
    private val mCategoryItems = Items()
    private val mVb = ShopHomeCategoryItemVb()
    private var mAdapter: MultiTypeAdapter? = null
    /**
     * Categories shown in the grid, in the same order as click positions.
     */
    private val mData = ArrayList<Category>()
    /**
     * Every category with an empty custom_url, in source order; this list goes to the category
     * page, so its indices can differ from grid positions.
     */
    private val mDataProxy: MutableList<Category> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        mRv = holder.getView<RecyclerView>(R.id.rv_shop_category)

        // 点击的item事件
        mVb.registerCategoryClickListener(object : ShopHomeCategoryItemVb.CategoryClickListener {
            override fun onCategoryClickListener(position: Int) {
                // 进入分类综合的页面
                if (TextUtils.isEmpty(mData[position].custom_url)) {
                    SensorsUtils.toStoreCategory(mContext, mData[position].name)
                    var l = 0
                    // The “更多” entry keeps the last shown item's id, so the name check stops the
                    // loop from matching it, and it opens the page at index 0.
                    if (mData[position].name != "更多") {
                        // Example: if only the first category has a custom_url, grid position 2
                        // matches proxy index 1.
                        for ((index, category) in mDataProxy.withIndex()) {
                            if (mData[position].id == category.id) {
                                l = index
                                break
                            }
                        }
                    }
                    ShopHomeCategoryActivity.comeOnBaby(mContext, mDataProxy as ArrayList<Category>, l)
                } else {
                    // 打开url跳转
                    BooheeScheme.handleUrl(mContext, mData[position].custom_url)
                }
            }
        })

        // Built here because mRv only exists after inflation; onBindViewHolder later fills
        // mCategoryItems and notifies this adapter.
        mAdapter = MultiTypeAdapter(mCategoryItems)
        mAdapter?.register(Category::class.java, mVb)
        mRv?.layoutManager = GridLayoutManager(mContext, 5)
        mRv?.adapter = mAdapter

        // The grid lays out all its rows inside the outer list instead of scrolling on its own.
        mRv?.isNestedScrollingEnabled = false
        mRv?.isFocusable = false
        return holder
    }

    private fun initBackgroundColor() {
        try {
            val colorString = shopHome.data?.background_color
            // Any exception from parsing, such as a malformed color string, is caught and the
            // background stays as it was.
            val color = Color.parseColor(colorString)
            mRv?.let { changedShapeColor(it, color) }
        } catch (e: Exception) {
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Null custom_url and badge url become empty strings, and null badge sizes become 0.
        val categorys = shopHome.list.map {
            Category(it.id,it.name,it.icon_url,it.custom_url ?:"",it.badges_url ?:"",it.badges_width?:0L,it.badges_height?:0L)
        }
        mData.clear()
        mDataProxy.clear()
        mDataProxy.addAll(categorys.filter {
            TextUtils.isEmpty(it.custom_url)
        })
        // Example: 14 categories show the first 10 and the 10th becomes “更多”; 6 categories show
        // all 6 and the 6th is replaced.
        if (categorys.count() > 10) {
            mData.addAll(categorys.subList(0, 10))
        } else {
            mData.addAll(categorys)
        }
        // 最后一项替换为“更多”入口
        if (mData.isNotEmpty()){
            val category = mData[mData.size-1]
            // Keeps the replaced item's id and icon, clears custom_url and changes the name. This is
            // why the click handler checks the name.
            mData[mData.size - 1] = Category(category.id, "更多", category.icon_url, "", category.badges_url, category.badges_width, category.badges_height)
        }
        mCategoryItems.clear()
        mCategoryItems.addAll(mData)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始绑定事件
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        initData()
        initBackgroundColor()
    }

    private fun changedShapeColor(view: View, color: Int) {
        val drawable = GradientDrawable()
        drawable.cornerRadius = BaseViewUtil.dip2px(8f).toFloat()
        //画背景色
        drawable.setColor(color)
        view.background = drawable
    }

}
