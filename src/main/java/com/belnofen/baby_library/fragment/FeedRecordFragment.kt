/*
 * Shows a baby's feed records in a RecyclerView, built from a BabyItemInformation that newInstance
 * puts into the fragment arguments. initData registers the fragment on EventBus, sets up the
 * adapter, and links each FeedRecordsBean to one of two binders: a "sleep" record gets
 * SleepRecordTimeVB only when a SleepTimingDB row exists for the baby's id, otherwise
 * FeedRecordVB. Three placeholder records are shown first and are replaced by the real
 * feed_records when that list is non-empty. A BabySleepTimingEvent refreshes the whole list so the
 * binder choice is made again, and onDestroy unregisters from EventBus.
 */
package com.belnofen.baby_library.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.FeedRecordVB
import com.belnofen.baby_library.adapter.SleepRecordTimeVB
import com.belnofen.baby_library.model.BabySleepTimingEvent
import com.belnofen.baby_library.vm.FeedRecordVM
import com.belnofen.baby_library.widget.FeedRecordItemDecoration
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.baby.SleepTimingDB
import com.belnofen.common_library.model.other.BabyItemInformation
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.litepal.LitePal

/**
 * @Description .宝宝喂养记录
 * @File FeedRecordFragment
 */
class FeedRecordFragment : BaseVMFragment<FeedRecordVM>() {

    private val items: Items = Items()
    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Read lazily from the arguments; it is null when the key is missing or holds some other type,
     * so every use below goes through safe calls.
     */
    private val itemInformation: BabyItemInformation? by lazy {
        if (arguments?.getSerializable(FEED_RECORD) != null && arguments?.getSerializable(FEED_RECORD) is BabyItemInformation) {
            arguments?.getSerializable(FEED_RECORD) as BabyItemInformation
        } else
            null
    }

    companion object {
        private const val FEED_RECORD = "feed_record"
        fun newInstance(babyItemInformation: BabyItemInformation?): Fragment {
            val bundle = Bundle()
            val fragment = FeedRecordFragment()
            bundle.putSerializable(FEED_RECORD, babyItemInformation)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun providerVM(): Class<FeedRecordVM> = FeedRecordVM::class.java

    override fun getLayoutRes() = R.layout.baby_frag_feed_record

    override fun initData(savedInstanceState: Bundle?) {
        // The check prevents a second registration if initData runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        // view!! requires initData to run after the fragment's view exists; the same RecyclerView
        // is looked up again on each of these lines.
        view!!.findViewById<RecyclerView>(R.id.rv_feed_record)?.layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.rv_feed_record)?.adapter = multiTypeAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_feed_record)?.run {
            isNestedScrollingEnabled = false
        }
        view!!.findViewById<RecyclerView>(R.id.rv_feed_record)?.addItemDecoration(FeedRecordItemDecoration())

        // Both binders are registered for the same bean class, so the ClassLinker below must pick
        // one for each item.
        multiTypeAdapter.register(BabyItemInformation.FeedRecordsBean::class.java).to(
                FeedRecordVB(activity as Activity?, childFragmentManager, itemInformation?.id?.toString(), itemInformation?.month),
                SleepRecordTimeVB(childFragmentManager, itemInformation?.id?.toString(), itemInformation?.month, this)
        ).withClassLinker(object : ClassLinker<BabyItemInformation.FeedRecordsBean> {
            override fun index(i: Int, data: BabyItemInformation.FeedRecordsBean): Class<out ItemViewBinder<BabyItemInformation.FeedRecordsBean, *>> {
                // Example: type "sleep" with a stored timing row for the baby's id gives
                // SleepRecordTimeVB; "sleep" with no row, no baby id, or types "eating" or
                // "diaper" give FeedRecordVB. The database is queried on each call for a sleep
                // item.
                return when (data.type) {
                    "sleep" -> if (itemInformation?.id != null && LitePal.where("baby_id = ?", itemInformation?.id?.toString()).findFirst(SleepTimingDB::class.java) != null) {
                        //如果有睡眠计时,继续
                        SleepRecordTimeVB::class.java
                    } else {
                        FeedRecordVB::class.java
                    }
                    else -> FeedRecordVB::class.java
                }
            }
        })

        //装填假数据
        items.clear()
        items.add(BabyItemInformation.FeedRecordsBean("eating", "喂奶", false))
        items.add(BabyItemInformation.FeedRecordsBean("diaper", "换尿布", false))
        items.add(BabyItemInformation.FeedRecordsBean("sleep", "睡眠", false))
        multiTypeAdapter.notifyDataSetChanged()
        //装填真实数据
        if (!ListUtil.isEmpty(itemInformation?.feed_records)) {
            // Reached only for a non-empty list, so a null or empty feed_records leaves the three
            // placeholders on screen.
            items.clear()
            items.addAll(if (itemInformation?.feed_records == null) ArrayList<BabyItemInformation.FeedRecordsBean>() else itemInformation?.feed_records!!)
            multiTypeAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * EventBus delivers this method on the main thread by its name; the full refresh makes index
     * run again, so the sleep item switches binder once a timing row is stored.
     */
    fun onEventMainThread(babySleepTimingEvent: BabySleepTimingEvent) {
        multiTypeAdapter.notifyDataSetChanged()
    }

}
