/*
 * Screen that lists the user's weight records, lets them pick one photo from the album and returns
 * the resulting SelectedPhotoDate through EventBus. The view model owns the record list and
 * exposes events; the activity observes them and drives the picker, the large image viewer and the
 * load-more listener. List changes reach the RecyclerView through a callback registered in
 * initListener and removed in onDestroy. onCreate must bind, build the adapter and subscribe
 * before the first load.
 */
package com.veldatia.one.app.tools.weight

import android.content.Context
import android.content.Intent
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.LargeImageActivity
import com.veldatia.one.databinding.ActivityAddWeightPhotoBinding
import com.veldatia.one.ui.adapter.binder.AddWeightPhotoViewBinder
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.UserWeightRecord
import com.belnofen.common_library.model.other.SelectedPhotoDate

import de.greenrobot.event.EventBus

import me.drakeet.multitype.MultiTypeAdapter

/**
 * 添加体重图片页面
 */

class AddWeightPhotoActivity : BaseActivity() {
    lateinit var binding: ActivityAddWeightPhotoBinding
    lateinit var multiAdapter: MultiTypeAdapter

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AddWeightPhotoActivity::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_weight_photo)
        // setContentView must run first, or findViewById would find no cl_root to bind to.
        binding = ActivityAddWeightPhotoBinding.bind(findViewById(R.id.cl_root))
        binding.vm = AddWeightPhotoVM()
        initView()
        initListener()

        // The first load comes last so that its inserted records already reach the adapter through
        // dataChangeCallback and also enable btNext.
        binding.vm?.onFirstLoad()
    }


    private fun initView() {
        // The adapter holds the same list instance as the view model. Because of that,
        // dataChangeCallback only has to send notify calls and never copies any data.
        multiAdapter = MultiTypeAdapter(binding.vm!!.list).apply {
            register(UserWeightRecord::class.java, AddWeightPhotoViewBinder(binding.vm!!))
        }
        binding.rv.apply {
            adapter = multiAdapter
            layoutManager = LinearLayoutManager(this@AddWeightPhotoActivity)
            addOnScrollListener(loadMoreListener)
            itemAnimator = null
        }
    }

    /**
     * This property is set during construction, before onCreate runs. That is why initView can
     * already add it to the RecyclerView.
     */
    private val loadMoreListener = object : OnRcvLoadMoreListener() {
        override fun onLoadMore() {
            binding.vm?.onLoadMore()
        }
    }

    private fun initListener() {
        binding.vm?.let { vm ->
            vm.nextEvent.observe(this) {
                // pick a single photo from the album
                PhotoPickerProxy.show(this, 0, null, 1, true, false).subscribe {
                    // A null or empty result is ignored. When there are several paths, only the
                    // first one goes to the view model.
                    if (it != null && it.isNotEmpty()) {
                        binding.vm?.selectPhoto(it[0])
                    }
                }
            }

            vm.isLoadingMore.observe(this) {
                // Only an explicit false ends the load-more cycle. A true or null value does not
                // end it.
                if (it == false) {
                    loadMoreListener.loadComplete()
                }
            }

            vm.lookImageEvent.observe(this) {
                if (it != null) {
                    LargeImageActivity.start(this, it.photo_url)
                }
            }
            vm.list.addOnListChangedCallback(dataChangeCallback)

            vm.selectFinishEvent.observe(this) { date: SelectedPhotoDate? ->
                if (date != null) {
                    // The date is posted before finish(), so any subscribers receive it while this
                    // screen closes.
                    EventBus.getDefault().post(date)
                    finish()
                }
            }
        }
    }

    private val dataChangeCallback =
        object : ObservableList.OnListChangedCallback<ObservableArrayList<UserWeightRecord>>() {
            override fun onChanged(sender: ObservableArrayList<UserWeightRecord>?) {
                multiAdapter.notifyDataSetChanged()
            }

            override fun onItemRangeRemoved(
                sender: ObservableArrayList<UserWeightRecord>?,
                positionStart: Int,
                itemCount: Int
            ) {
                multiAdapter.notifyItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(
                sender: ObservableArrayList<UserWeightRecord>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
                // itemCount is not used here, so only the single item at fromPosition is reported
                // as moved to toPosition.
                multiAdapter.notifyItemMoved(fromPosition, toPosition)
            }

            override fun onItemRangeInserted(
                sender: ObservableArrayList<UserWeightRecord>?,
                positionStart: Int,
                itemCount: Int
            ) {
                multiAdapter.notifyItemRangeInserted(positionStart, itemCount)
                // The Next button is re-evaluated only on insertion. Removals and full changes
                // leave its state as it was.
                binding.btNext.isEnabled = multiAdapter.items.isNotEmpty()
            }

            override fun onItemRangeChanged(
                sender: ObservableArrayList<UserWeightRecord>?,
                positionStart: Int,
                itemCount: Int
            ) {
                multiAdapter.notifyItemRangeChanged(positionStart, itemCount)
            }

        }


    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops the view model's list from calling into this destroyed
        // activity's adapter and views.
        binding.vm?.list?.removeOnListChangedCallback(dataChangeCallback)
    }
}
