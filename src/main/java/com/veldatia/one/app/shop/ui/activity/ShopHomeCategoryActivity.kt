/*
 * Shows shop goods by category: a vertical category list on one side and a non-swiping pager with
 * one goods fragment per category. On create it fetches the category list once, then runs four
 * steps in a fixed order. First it resolves the starting index from the intent, then it builds the
 * list with that index marked. Next it builds the pager and opens it at the same index, and last
 * it scrolls the list there. Tapping a category keeps the list highlight, the pager page and the
 * screen title in step. The 0/1 goods layout flag lives here so the fragments can read and toggle
 * it.
 */
package com.veldatia.one.app.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.SensorsApi
import com.veldatia.one.R
import com.veldatia.one.datalayer.OneRepository
import com.veldatia.one.model.ShopCategoriseListResp
import com.veldatia.one.ui.adapter.ShopHomeGoodsAdapter
import com.veldatia.one.ui.adapter.binder.BaseItemViewBinder
import com.veldatia.one.ui.adapter.binder.ShopCategoryDetailViewBinder
import com.veldatia.one.ui.fragment.ShopFragmentCategoryGoodsV4
import com.veldatia.one.widgets.NoScrollViewPager
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.utils.ListUtil
import io.reactivex.functions.Consumer
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopHomeCategoryActivity :BaseActivity(){

    private var linearLayoutManager : LinearLayoutManager?= null
    private var mCurrentFragment : ShopFragmentCategoryGoodsV4?= null
    /**
     * One fragment per category, in the same order as the fetched list, so a list index is also a
     * pager index.
     */
    private var mFragmentList : MutableList<ShopFragmentCategoryGoodsV4> = mutableListOf()

    private lateinit var mAdapter : MultiTypeAdapter
    //选中分类的位置
    private var mPosition = 0
    //商品列表样式，0 与 1 切换
    private var gridType = 0

    /**
     * Lets only the first setGridType call take effect; later calls are ignored.
     */
    private var loadType = true


    private var mItems : Items = Items()

    fun getGridType(): Int {
        return gridType
    }

    /**
     * Flips 0↔1, saves the new value through UserRepositoryV2 and reports it to SensorsApi.
     */
    public fun changeGridType() {
        gridType = if (gridType == 0) 1 else 0
        UserRepositoryV2.setShopeCategoryType(gridType)
        SensorsApi.app_goods_list_type(gridType)
    }

    fun setGridType(type: Int){
        if (loadType){
            loadType = false
            gridType = type
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_home_category)
        OneRepository.shopCategoriesList().subscribe(object : Consumer<List<ShopCategoriseListResp>> {
            override fun accept(t: List<ShopCategoriseListResp>?) {
                // An empty or null list stops here, so no list, pager or title is set up.
                if (ListUtil.isEmpty(t)){
                    return
                }
                // The intent must be read first, because the list binder and the pager are both
                // built from mPosition.
                handleIntent(t!!)
                initRecyclerView(t)
                initViewPager(t)
                // Scrolls so the chosen category is visible even when it sits far down the list.
                linearLayoutManager?.scrollToPosition(mPosition)
            }
        },HttpErrorConsumer()).addToOwner(this)
    }

    /**
     * Finds the index of the category whose id matches the extra. For ids [5, 8, 12] and extra 8,
     * mPosition becomes 1 and the title becomes the second name. If the extra is missing (-1), the
     * index is 0. If no id matches, mPosition keeps its earlier value.
     */
    private fun handleIntent(shopList: List<ShopCategoriseListResp>) {
        val categoryId = intent.getLongExtra(CATEGORY_ID, -1L)

        for ((i,shopResp) in shopList.withIndex()) {
            if (categoryId == -1L) {
                mPosition = 0
                break
            }
            if (categoryId == shopResp.id) {
                mPosition = i
                break
            }
        }
        // Guards against an index beyond the list before reading the title.
        if (shopList.size-1 >= mPosition)
            title = shopList[mPosition].name
    }

    private fun initRecyclerView(shopList: List<ShopCategoriseListResp>) {
        mAdapter = MultiTypeAdapter(mItems)
        // The binder is given the start index so that row is shown as selected from the first
        // draw.
        val detailViewBinder = ShopCategoryDetailViewBinder(mPosition,R.layout.item_shop_category_detail)
        mAdapter.register(ShopCategoriseListResp::class.java, detailViewBinder)
        linearLayoutManager = LinearLayoutManager(ctx)
        findViewById<RecyclerView>(R.id.rv_shop_category).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_shop_category).adapter = mAdapter
        mItems.addAll(shopList)
        mAdapter.notifyDataSetChanged()
        // A tap moves the binder's highlight, redraws the list, jumps the pager without animation
        // and sets the title.
        detailViewBinder.setOnItemClickListener(object :BaseItemViewBinder.OnItemClickListener<Any>{
            override fun onItemClick(`object`: Any?, position: Int) {
                // Negative positions, such as a row no longer attached, are ignored.
                if (position < 0) {
                    return
                }
                if (position < mFragmentList.size){
                    mCurrentFragment = mFragmentList[position]
                }
                detailViewBinder.updatePosition(position)
                mAdapter.notifyDataSetChanged()
                findViewById<NoScrollViewPager>(R.id.vp_content).setCurrentItem(position,false)
                title = shopList[position].name

            }
        })
    }

    private fun initViewPager(shopList: List<ShopCategoriseListResp>) {
        // Fragments are created only once; if the list is already filled, the existing fragments
        // and adapter are kept.
        if (mFragmentList.size == 0) {
            for (shopResp in shopList) {
                mFragmentList.add(ShopFragmentCategoryGoodsV4.newInstance(shopResp.id))
            }
            findViewById<NoScrollViewPager>(R.id.vp_content).adapter = ShopHomeGoodsAdapter(mFragmentList, shopList,supportFragmentManager)
        }
        // Keeping every page off-screen alive means switching categories does not recreate
        // fragments.
        findViewById<NoScrollViewPager>(R.id.vp_content).offscreenPageLimit = mFragmentList.size
        if (mPosition < mFragmentList.size){
            mCurrentFragment = mFragmentList[mPosition]
        }
        findViewById<NoScrollViewPager>(R.id.vp_content).setCurrentItem(mPosition,false)
    }

    companion object {
        private const val CATEGORY_ID = "category_id"
        /**
         * Equals the -1 default read in handleIntent, so passing it opens the first category.
         */
        const val MORE = -1L

        @JvmStatic
        fun comeOnBaby(context: Context, category_id : Long) {
            val intent = Intent(context, ShopHomeCategoryActivity::class.java)
            intent.putExtra(ShopHomeCategoryActivity.CATEGORY_ID, category_id)
            context.startActivity(intent)
        }
    }
}
