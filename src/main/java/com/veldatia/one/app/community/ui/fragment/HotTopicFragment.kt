/*
 * Lists topics for one tab, either the topics the user follows or the topics of a given type, and
 * reacts to a tap in one of two modes. newInstance stores the type and a select flag in the
 * arguments. loadData reads the type to pick the repository call, and initAdapter reads both
 * values to decide whether a tap returns the topic to the calling activity or opens the topic
 * screen. The list is a single page with pull-to-refresh turned off, so refreshData is the way to
 * reload it.
 */
package com.veldatia.one.app.community.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.TopicActivity
import com.veldatia.one.app.community.ui.adapter.HotTopicVB
import com.belnofen.common_library.model.community.Topic
import com.veldatia.one.datalayer.StatusRepository
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.belnofen.common_library.extensionfunc.safeHandleResp
import io.reactivex.Single
import me.drakeet.multitype.MultiTypeAdapter

class HotTopicFragment : RecyclerViewFragment() {

    override fun loadData(page: Int): Single<PageData> {
        // Wraps the repository stream in a new Single; errors are passed on only while the emitter
        // is live, since an error sent to a disposed emitter goes to the global RxJava error
        // handler.
        return Single.create<PageData> { emitter ->
            if (arguments!!.getLong(TOPIC_TYPE) == MY_FOCUS) {
                // Followed topics (MY_FOCUS) come from a different call than typed lists, and
                // their items carry the name in title rather than topic_title, as the click
                // handler below reflects.
                StatusRepository.topicFavorites()
                    .subscribe({ favorites ->
                        emitter.onSuccess(PageData().apply {
                            dataList.addAll(favorites.topics)
                        })
                    }, { e ->
                        if (!emitter.isDisposed) emitter.onError(e)
                    })
            } else {
                StatusRepository.topicList(arguments!!.getLong(TOPIC_TYPE)).safeHandleResp()
                    .subscribe({ list ->
                        emitter.onSuccess(PageData().apply {
                            dataList.addAll(list)
                        })
                    }, { e ->
                        if (!emitter.isDisposed) emitter.onError(e)
                    })
            }
        }
    }

    private val isSelectTopic by lazy {
        // Nullable: without arguments it is null, which the checks below treat as not selecting.
        arguments?.getBoolean("select_topic")
    }

    override fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper,
        multiTypeAdapter: MultiTypeAdapter
    ) {
        multiTypeAdapter.register(
            Topic::class.java,
            HotTopicVB(arguments!!.getLong(TOPIC_TYPE), isSelectTopic) { topic ->
                if (isSelectTopic == true) {
                    // Selection mode hands topic_id and the title back as RESULT_OK and closes the
                    // activity.
                    val intent = Intent()
                    intent.putExtra("topic_id", topic.topic_id)
                    if (arguments!!.getLong(TOPIC_TYPE) == MY_FOCUS) {
                        intent.putExtra("topic_title", topic.title)
                    } else {
                        intent.putExtra("topic_title", topic.topic_title)
                    }
                    activity!!.setResult(Activity.RESULT_OK, intent)
                    activity!!.finish()
                } else {
                    // Otherwise the tap is logged as a topic_square visit and the topic screen
                    // opens by the topic's title.
                    if (arguments!!.getLong(TOPIC_TYPE) == MY_FOCUS) {
                        SensorsUtils.toSocietyTopic(
                            activity as Context?,
                            "topic_square",
                            topic.title
                        )
                        TopicActivity.comeOnBaby(context, topic.title)
                    } else {
                        SensorsUtils.toSocietyTopic(
                            activity as Context?,
                            "topic_square",
                            topic.topic_title
                        )
                        TopicActivity.comeOnBaby(context, topic.topic_title)
                    }
                }
            })
    }

    override fun initView() {
        super.initView()
        refreshLayout?.isEnabled = false
    }

    fun refreshData() {
        // The page counter goes back to 1 so the reload replaces the list from the start.
        mCurrentPage = 1
        requestData()
    }

    override fun isMultiPage(): Boolean {
        return false
    }

    companion object {

        const val MY_FOCUS = -1L
        private const val TOPIC_TYPE = "topic_type"

        /**
         * @param type 从类型为 type 的 tab 中启动 Topic Activity
         */
        @JvmStatic
        fun newInstance(type: Long, isSelectTopic: Boolean): HotTopicFragment {
            val fragment = HotTopicFragment()
            val bundle = Bundle()
            bundle.putLong(TOPIC_TYPE, type)
            bundle.putBoolean("select_topic", isSelectTopic)
            fragment.arguments = bundle
            return fragment
        }
    }
}
