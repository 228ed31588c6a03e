/*
 * Shows the daily course history as a paged list on top of RecyclerViewActivity, which asks
 * loadData for each page and lets initAdapter register row binders.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.datalayer.CourseRepository
import com.veldatia.one.model.course.CourseDailyHistoryItem
import com.veldatia.one.ui.adapter.binder.CourseDailyHistoryViewBinder
import com.veldatia.one.ui.base.RecyclerViewActivity
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class CourseDailyHistoryActivity : RecyclerViewActivity() {


    override fun loadData(page: Int): Single<PageData> {
        val single = CourseRepository.getCourseDailyHistory(page)
            .map {
                // Each PageData carries the server's total_pages together with this page's posts.
                val data = PageData(totalPage = it.total_pages)

                data.dataList.addAll(it.posts)
                data
            }

        return single
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        // Each CourseDailyHistoryItem row is drawn by CourseDailyHistoryViewBinder.
        multiTypeAdapter.register(CourseDailyHistoryItem::class.java, CourseDailyHistoryViewBinder())
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = android.content.Intent(context, CourseDailyHistoryActivity::class.java)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, intent: Intent) {
            // setClass retargets the caller's own intent, so any extras it already holds travel
            // along to this activity.
            intent.setClass(context, CourseDailyHistoryActivity::class.java)
            context.startActivity(intent)
        }
    }
}
