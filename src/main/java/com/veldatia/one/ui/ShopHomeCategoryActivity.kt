/*
 * Shows a list of shop categories beside a pager of goods pages, one page per category, and keeps
 * the highlighted row, the pager page and the screen title in step. It is started through
 * comeOnBaby with a parcelable category list and a start position. handleIntent must run before
 * initRecyclerView and initViewPager, because both read mPosition and mCategoryList. A row click
 * moves the binder's selection, redraws the list, jumps the pager and retitles the screen.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import com.veldatia.one.ui.adapter.ShopHomeGoodsAdapter
import com.veldatia.one.ui.adapter.ViewBinder.BaseItemViewBinder
import com.veldatia.one.ui.adapter.ViewBinder.ShopCategoryDetailViewBinder
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.ui.fragment.ShopFragmentCategoryGoodsV3
import kotlinx.android.synthetic.main.activity_shop_home_category.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopHomeCategoryActivity : BaseActivity() {

    /**
     * Filled from the intent extras. Null when the extra is missing, in which case the list stays
     * empty.
     */
    private var mCategoryList: List<Category>? = null
    /**
     * Start index into mCategoryList. It is also the pager's start page, since pages are built in
     * list order.
     */
    private var mPosition: Int = 0
    private val mFragmentList = mutableListOf<ShopFragmentCategoryGoodsV3>()

    private var mItems = Items()

    private lateinit var mAdapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_home_category)
        handleIntent()
        initRecyclerView()
        initViewPager()
    }

    private fun handleIntent() {
        mCategoryList = intent.getParcelableArrayListExtra(SHOP_CATEGORY_LIST)
        mPosition = getIntExtra(POSITION)
        // A negative position is clamped to 0, so it opens the first category.
        if (mPosition < 0) {
            mPosition = 0
        }

        // position 9 shows the first category
        if (mPosition == 9) {
            title = mCategoryList?.get(0)?.name
            mPosition = 0
        } else {
            title = mCategoryList?.get(mPosition)?.name
        }
    }

    private fun initRecyclerView() {
        mAdapter = MultiTypeAdapter(mItems)
        // The binder is given the start position and is later moved through updatePosition on each
        // click.
        val shopCategoryDetailViewBinder = ShopCategoryDetailViewBinder(mPosition, R.layout.item_shop_category_detail)
        mAdapter.register(Category::class.java, shopCategoryDetailViewBinder)

        rv_shop_category.layoutManager = LinearLayoutManager(ctx)
        rv_shop_category.adapter = mAdapter

        if (mCategoryList != null) {
            mItems.addAll(mCategoryList!!)
        }
        // Called once after the items are added, so the first layout shows the full list.
        mAdapter.notifyDataSetChanged()
        shopCategoryDetailViewBinder.setOnItemClickListener(object : BaseItemViewBinder.OnItemClickListener<Any>() {
            override fun onItemClick(bean: Any, position: Int) {
                // Redraws the whole list after the selection moves, so the old and new highlighted
                // rows both refresh.
                shopCategoryDetailViewBinder.updatePosition(position)
                mAdapter.notifyDataSetChanged()
                // The list index is used directly as the page index; false jumps without the swipe
                // animation.
                vp_content.setCurrentItem(position, false)
                title = mCategoryList?.get(position)?.name
            }

        })
    }

    private fun initViewPager() {
        // The guard keeps repeated calls from adding a second set of fragments.
        if (mFragmentList.size == 0) {
            mCategoryList?.forEach {
                mFragmentList.add(ShopFragmentCategoryGoodsV3.newInstance(it.id))
            }
            vp_content.adapter = ShopHomeGoodsAdapter(mFragmentList, mCategoryList!!, supportFragmentManager)
        }
        // A start position of 9 has already been mapped to 0 by handleIntent.
        vp_content.setCurrentItem(mPosition, false)
    }

    companion object {
        private const val SHOP_CATEGORY_LIST = "shop_category_list"
        private const val POSITION = "position"

        @JvmStatic
        fun comeOnBaby(context: Context, mData: ArrayList<Category>, position: Int) {
            val intent = Intent(context, ShopHomeCategoryActivity::class.java)
            intent.putParcelableArrayListExtra(SHOP_CATEGORY_LIST, mData)
            intent.putExtra(POSITION, position)
            context.startActivity(intent)
        }
    }

}
