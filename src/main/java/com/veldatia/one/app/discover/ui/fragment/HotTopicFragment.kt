/*
 * Lists topics in a single, non-refreshable page. Type MY_FOCUS (-1) loads the user's favorite
 * topics, and any other type loads the topic list for that type. The type and a select flag travel
 * in the arguments bundle that newInstance builds. In select mode, a click returns the topic id
 * and title to the calling activity and finishes it. Otherwise a click records a tracking event
 * and opens TopicActivity by title. Favorite topics carry their title in `title`, while category
 * topics use `topic_title`, so every click path branches on the type.
 */
package com.veldatia.one.app.discover.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.discover.ui.activity.TopicActivity
import com.veldatia.one.app.discover.ui.adapter.HotTopicVB
import com.veldatia.one.ui.base.RecyclerViewFragment
import com.belnofen.common_library.extensionfunc.safeHandleResp
import com.belnofen.common_library.model.community.Topic
import com.belnofen.common_library.net.StatusRepository

import io.reactivex.Single
import io.reactivex.functions.Consumer

import me.drakeet.multitype.MultiTypeAdapter

class HotTopicFragment : RecyclerViewFragment() {

    /**
     * A nullable Boolean that is null when there are no arguments. It is compared with `== true`,
     * so null behaves like false.
     */
    private val isSelectTopic by lazy { arguments?.getBoolean("select_topic") }

    companion object {
        private const val TOPIC_TYPE = "topic_type"
        /**
         * A sentinel type that routes to the favorites request instead of the per-type list.
         */
        const val MY_FOCUS: Long = -1

        @JvmStatic
        fun newInstance(type: Long, isSelectTopic: Boolean): HotTopicFragment {
            val pageData = HotTopicFragment()
            val bundle = Bundle()
            bundle.putLong(TOPIC_TYPE, type)
            bundle.putBoolean("select_topic", isSelectTopic)
            pageData.arguments = bundle
            return pageData
        }
    }

    override fun loadData(page: Int): Single<PageData> {
        // Wraps the repository calls in a Single that emits one PageData. The favorites response
        // is unwrapped through its topics field. The per-type list goes through safeHandleResp and
        // its items are added directly. Both paths forward errors to the emitter.
        return Single.create<PageData> { emitter ->
            if (arguments.getLong(TOPIC_TYPE) == MY_FOCUS) {
                StatusRepository.topicFavorites()
                        .subscribe(Consumer {
                            PageData().apply {
                                dataList.addAll(it.topics)
                                emitter.onSuccess(this)
                            }
                        }, Consumer<Throwable> {
                            emitter.onError(it)
                        })
            } else {
                StatusRepository.topicList(arguments.getLong(TOPIC_TYPE))
                        .safeHandleResp()
                        .subscribe(Consumer {
                            PageData().apply {
                                dataList.addAll(it)
                                emitter.onSuccess(this)
                            }
                        }, Consumer<Throwable> {
                            emitter.onError(it)
                        })
            }
        }
    }

    override fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter) {
        multiTypeAdapter.register(Topic::class.java,
                HotTopicVB(arguments.getLong(TOPIC_TYPE), isSelectTopic, {
                    if (isSelectTopic == true) {
                        val intent = Intent()
                        // The result carries "topic_id" and "topic_title". The title property is
                        // chosen by type because the two responses name it differently.
                        intent.putExtra("topic_id", it.topic_id)

                        if (arguments.getLong(TOPIC_TYPE) == MY_FOCUS) {
                            intent.putExtra("topic_title", it.title)
                        } else {
                            intent.putExtra("topic_title", it.topic_title)
                        }
                        // Hands the selection back with RESULT_OK and closes the host activity.
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        if (arguments.getLong(TOPIC_TYPE) == MY_FOCUS) {
                            // The tracking source is fixed as "topic_square" before TopicActivity
                            // opens with the same title.
                            SensorsUtils.toSocietyTopic(activity, "topic_square", it.title)
                            TopicActivity.comeOnBaby(context, it.title)
                        } else {
                            SensorsUtils.toSocietyTopic(activity, "topic_square", it.topic_title)
                            TopicActivity.comeOnBaby(context, it.topic_title)
                        }
                    }
                }))
    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh is turned off. Reloading goes through refreshData instead.
        refreshLayout?.isEnabled = false
    }

    override fun isMultiPage(): Boolean {
        return false
    }

    fun refreshData() {
        // Resets the page counter to 1 before requesting, so a reload starts from the first page.
        mCurrentPage = 1
        requestData()
    }
}
