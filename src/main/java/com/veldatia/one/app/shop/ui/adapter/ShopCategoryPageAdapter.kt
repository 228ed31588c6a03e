/*
 * Shows one shop-home row that holds a nested RecyclerView of categories built from the entry's
 * list. The categories appear as a five-column grid, or as a horizontal strip with a sliding
 * indicator when the entry's data marks it single-line. onCreateViewHolder wires the nested list,
 * the click handling and the layout manager once. onBindViewHolder pads the root, refills the
 * shared category lists and paints the rounded background. A click looks up mData and mDataProxy,
 * which initData keeps in step, and then opens either the category screen or the item's custom
 * url.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.widgets.BaseViewUtil
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.app.shop.ui.viewbinder.ShopHomeCategoryItemVb
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.model.shop.Category
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopCategoryPageAdapter(
    mContext: Context,
    private val shopHome: ShopEntriesBean
) : BaseDelegateAdapter(
    mContext,
    SingleLayoutHelper(), R.layout.item_shop_category_page, 1,
    102
) {
    private var mRv: RecyclerView? = null
    private var mAdapter: MultiTypeAdapter? = null
    /**
     * Backing list given to the MultiTypeAdapter; initData replaces its contents so the adapter
     * built once in onCreateViewHolder keeps showing current data.
     */
    private val mCategoryItems = Items()
    private val mVb = ShopHomeCategoryItemVb()
    /**
     * mData holds every category in list order and is indexed by click position; mDataProxy holds,
     * in the same order, only those with an empty custom_url.
     */
    private val mData = mutableListOf<Category>()
    private val mDataProxy = mutableListOf<Category>()
    private var isSingleLine = false
    private var lineLayout: FrameLayout? = null

    /**
     * Running sum of the strip's horizontal scroll deltas; nothing resets it.
     */
    private var endX = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)

        mRv = holder.getView(R.id.item_shop_category_recycler) as RecyclerView
        var line = holder.getView<View>(com.veldatia.boohee_shop.R.id.view_line)
        lineLayout = holder.getView(R.id.fl_line) as FrameLayout

        // The listener sits on the shared mVb and indexes mData by position, so initData must have
        // filled mData during a bind before any click arrives.
        mVb.registerCategoryClickListener(object : ShopHomeCategoryItemVb.CategoryClickListener {
            override fun onCategoryClickListener(position: Int) {
                if (TextUtils.isEmpty(mData[position].custom_url)) {
                    SensorsUtils.toStoreCategory(mContext, mData[position].name)
                    // A category named exactly "更多" opens the category screen with id -1; any
                    // other is matched by id in mDataProxy.
                    var categoryId = if (mData[position].name == "更多") {
                        -1L
                    } else {
                        // Position of the clicked category among the categories without a custom url
                        var proxyIndex = 0
                        // The run label lets return@loop leave forEachIndexed at the first match;
                        // if nothing matches, proxyIndex stays 0.
                        run loop@{
                            mDataProxy.forEachIndexed { index, item ->
                                if (mData[position].id == item.id) {
                                    proxyIndex = index
                                    return@loop
                                }
                            }
                        }
                        // When a match exists, this id equals mData[position].id, because the
                        // match was made on id.
                        mDataProxy[proxyIndex].id
                    }
                    ShopHomeCategoryActivity.comeOnBaby(mContext, categoryId)
                } else {
                    BooheeScheme.handleUrl(mContext, mData[position].custom_url)
                }
            }
        })

        // Read only when the holder is created, so later binds do not switch between grid and
        // strip.
        isSingleLine = shopHome.data?.is_single_line ?: false
        mAdapter = MultiTypeAdapter(mCategoryItems)
        mAdapter?.register(Category::class.java, mVb)
        mRv?.adapter = mAdapter
        mRv?.isNestedScrollingEnabled = false
        mRv?.isFocusable = false
        if (!isSingleLine) {
            // Five columns, e.g. 12 categories fill rows of 5, 5 and 2.
            mRv?.layoutManager = GridLayoutManager(mContext, 5)
        } else {
            mRv?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            // Only the horizontal strip gets the listener that moves the indicator line.
            recyclerViewListener(holder.itemView.context, line)
        }

        return holder
    }

    private fun recyclerViewListener(context: Context, line: View) {
        mRv?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val wholeWidth = recyclerView.computeHorizontalScrollRange()
                // Worked example: range 1500 px, density 3, screen 1080 px gives hideWidth 1500 +
                // 90 - 1080 = 510.
                val hideWidth = wholeWidth + 30 * getScreenDensity(context) - ViewUtils.getScreenWidth(context)
                endX += dx
                // With hideWidth 510 and endX 255 the fraction is 0.5.
                val fraction = endX / hideWidth.toFloat()
                val container = line.parent as ViewGroup
                val translateX = (container.width - line.width) * fraction
                line.translationX = translateX
            }
        })
    }

    /**
     * Reads the density factor of the default display through WindowManager; used to scale the 30
     * in hideWidth.
     */
    fun getScreenDensity(context: Context): Float {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay?.getMetrics(displayMetrics)
        return displayMetrics.density
    }

    /**
     * Runs on every bind: padding from the entry's margins (defaults 15 top, 0 bottom, converted
     * to px), then data and background are refreshed.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.apply {
            getView<ViewGroup>(R.id.item_shop_category_root)?.apply {
                paddingTopAndBottom(shopHome.getMarginTop(15).toPx(), shopHome.getMarginBottom(0).toPx())
            }
        }
        initData()
        initBackgroundColor()
    }

    /**
     * A missing or unparsable background_color makes parseColor throw; the catch swallows it and
     * the list keeps its earlier background.
     */
    private fun initBackgroundColor() {
        try {
            val backgroundColor = shopHome.data?.background_color
            val parseColor = Color.parseColor(backgroundColor)
            mRv?.apply {
                changedShapeColor(this, parseColor)
            }
        } catch (e: Exception) {

        }
    }


    private fun initData() {

        // Nullable source fields become "" or 0, so custom_url is never null when tested with
        // TextUtils.isEmpty.
        val datas = shopHome.list.map {
            return@map Category(it.id, it.name, it.icon_url, it.custom_url ?: "",
                it.badges_url ?: "", it.badges_width ?: 0, it.badges_height ?: 0)
        }
        mData.clear()
        mDataProxy.clear()
        mDataProxy.addAll(datas.filter { TextUtils.isEmpty(it.custom_url) })
        mData.addAll(datas)
        // The indicator shows only for a single-line strip with more than five categories: five
        // hide it, six show it.
        if (isSingleLine && ListUtil.getSize(mData) > 5) {
            lineLayout?.visibility = View.VISIBLE
        } else {
            lineLayout?.visibility = View.GONE
        }
        mCategoryItems.clear()
        mCategoryItems.addAll(mData)
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Replaces the view's background with a rounded rectangle of 8 dp corner radius filled with
     * the given color.
     */
    private fun changedShapeColor(view: View, @ColorInt color: Int) {
        val bg = GradientDrawable()
        bg.cornerRadius = BaseViewUtil.dip2px(8f).toFloat()
        bg.setColor(color)
        view.background = bg
    }
}
