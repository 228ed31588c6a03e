/*
 * Shows topic categories fetched from StatusRepository, with a 我的关注 entry of id -1 put first, as a
 * ViewPager of HotTopicFragment pages and a RecyclerView of category rows built from the same
 * list. The pager is set up before the rows so normalPosition is chosen before the row binder is
 * created. Tapping a row passes its index to the binder, jumps the pager there and refreshes that
 * page, and onResume refreshes the current page.
 */
package com.veldatia.one.app.discover.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.fragment.HotTopicFragment
import com.veldatia.one.app.shop.ui.adapter.TopicCategoryAdapter
import com.veldatia.one.ui.adapter.binder.BaseItemViewBinder
import com.veldatia.one.ui.adapter.binder.HotTopicCategoryVB
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.extensionfunc.safeHandleResp
import com.belnofen.common_library.model.community.TopicCategories
import com.belnofen.common_library.net.StatusRepository
import kotlinx.android.synthetic.main.activity_hot_tag.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmStatic

@Route(path = "/discover/hot_topic")
class HotTagActivityV2 : BaseActivity() {

    /**
     * Holds one page per category, in the same order as the rows, so a row index names its page.
     */
    private val mFragmentList = ArrayList<HotTopicFragment>()
    private var mItems = Items()
    private lateinit var mAdapter: MultiTypeAdapter
    private var normalPosition = 0

    /**
     * Read once on first use; comeOnBaby starts the activity without this extra, so it is false
     * there.
     */
    private val isSelectTopic: Boolean by lazy {
        intent?.getBooleanExtra(SELECT_TOPIC, false) ?: false
    }

    companion object {
        const val SELECT_TOPIC = "select_topic"

        @JvmStatic
        fun comeOnBaby(context: Context) {
            context.startActivity(Intent(context, HotTagActivityV2::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_tag)
        title = if (isSelectTopic) "选择话题" else "话题广场"
        getTopicCategory()
    }

    private fun getTopicCategory() {
        // Errors go to HttpErrorConsumer; a null success body becomes an empty list, so the screen
        // still gets the placeholder category.
        StatusRepository.topicCategories()
            .safeHandleResp()
            .subscribe({ res ->
                (res?.toMutableList() ?: mutableListOf<TopicCategories>()).let { it ->
                    // Leading "followed" category with a placeholder id
                    it.add(0, TopicCategories(-1, "我的关注"))
                    // The order matters: initViewPager sets normalPosition, which initRecyclerView
                    // hands to the row binder.
                    initViewPager(it)
                    initRecyclerView(it)
                }
            }, HttpErrorConsumer())
            .addToOwner(this)
    }

    private fun initRecyclerView(categories: MutableList<TopicCategories>) {
        mAdapter = MultiTypeAdapter(mItems)
        val shopCategoryDetailViewBinder = HotTopicCategoryVB(
            normalPosition,
            R.layout.item_shop_category_detail
        )
        mAdapter.register(TopicCategories::class.java, shopCategoryDetailViewBinder)
        rv_shop_category.layoutManager = LinearLayoutManager(ctx)
        rv_shop_category.adapter = mAdapter

        mItems.addAll(categories)
        mAdapter.notifyDataSetChanged()

        shopCategoryDetailViewBinder.setOnItemClickListener(object :
            BaseItemViewBinder.OnItemClickListener<Any> {
            override fun onItemClick(data: Any, position: Int) {
                if (position < 0) {
                    return
                }
                shopCategoryDetailViewBinder.updatePosition(position)
                mAdapter.notifyDataSetChanged()
                vp_content.setCurrentItem(position, false)
                if (position <= mFragmentList.size - 1) {
                    mFragmentList[position].refreshData()
                }
            }
        })
    }

    private fun initViewPager(categories: MutableList<TopicCategories>) {
        // Pages and the pager adapter are built only while no fragments exist, so a repeated call
        // keeps the first set.
        if (mFragmentList.size == 0) {
            for (category in categories) {
                mFragmentList.add(HotTopicFragment.newInstance(category.id, isSelectTopic))
            }
            val titleList = mutableListOf<String>().apply {
                for (category in categories) {
                    add(category.title)
                }
            }
            vp_content.adapter = TopicCategoryAdapter(mFragmentList, titleList, supportFragmentManager)
        }
        // The placeholder is always first, so more than one entry means the server sent
        // categories, and the pager opens on the first of them; for example, three server
        // categories give four pages starting at 1, and the placeholder alone stays at 0.
        if (categories.size > 1) {
            normalPosition = 1
        }
        vp_content.setCurrentItem(normalPosition, false)
    }

    override fun onResume() {
        super.onResume()
        // Before categories load, the list is empty, so size - 1 is -1 and current item 0 exceeds
        // it, which skips the refresh.
        if (vp_content.currentItem > mFragmentList.size - 1) {
            return
        }
        mFragmentList[vp_content.currentItem].refreshData()
    }
}
