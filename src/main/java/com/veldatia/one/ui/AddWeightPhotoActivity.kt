/*
 * Shows the user's weight records from AddWeightPhotoVM in a paged list, lets the user pick a
 * photo, and sends the finished result over EventBus. The view model's observable list feeds the
 * adapter, and dataChangeCallback turns each change to it into an adapter notification. onCreate
 * must set the view model before initView, because the adapter wraps vm.list, and must register
 * listeners before onFirstLoad so the first results reach the screen; onDestroy unregisters the
 * list callback.
 */
package com.veldatia.one.ui

import android.content.Context
import android.content.Intent
import android.databinding.ObservableArrayList
import android.databinding.ObservableList
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.core.util.photopicker.PhotoPickerProxy
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityAddWeightPhotoBinding
import com.belnofen.common_library.model.account.UserWeightRecord
import com.veldatia.core.widgets.recycleview.OnRcvLoadMoreListener
import com.veldatia.one.ui.adapter.ViewBinder.AddWeightPhotoViewBinder
import com.belnofen.common_library.base.GestureActivity
import com.veldatia.one.ui.viewmodel.AddWeightPhotoVM

import de.greenrobot.event.EventBus

import me.drakeet.multitype.MultiTypeAdapter

class AddWeightPhotoActivity : GestureActivity() {

    lateinit var binding: ActivityAddWeightPhotoBinding

    lateinit var multiAdapter: MultiTypeAdapter

    companion object {
        /**
         * JvmStatic lets Java call start as a static method; it launches the screen with no
         * extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, AddWeightPhotoActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Scroll listener that asks the view model for the next page; loadComplete is called on it
     * once isLoadingMore turns false.
     */
    private val loadMoreListener = object : OnRcvLoadMoreListener() {
        override fun onLoadMore() {
            binding.vm?.onLoadMore()
        }
    }

    /**
     * Relays each change to the view model's list as the matching adapter notification, so inserts
     * and removals need no full reload.
     */
    private val dataChangeCallback = object : ObservableList.OnListChangedCallback<ObservableArrayList<UserWeightRecord>>() {
        override fun onChanged(sender: ObservableArrayList<UserWeightRecord>?) {
            multiAdapter.notifyDataSetChanged()
        }

        override fun onItemRangeRemoved(sender: ObservableArrayList<UserWeightRecord>?, positionStart: Int, itemCount: Int) {
            multiAdapter.notifyItemRangeRemoved(positionStart, itemCount)
        }

        override fun onItemRangeMoved(sender: ObservableArrayList<UserWeightRecord>?, fromPosition: Int, toPosition: Int, itemCount: Int) {
            multiAdapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onItemRangeInserted(sender: ObservableArrayList<UserWeightRecord>?, positionStart: Int, itemCount: Int) {
            multiAdapter.notifyItemRangeInserted(positionStart, itemCount)
            // The next button is enabled only while the adapter holds items, and only insertions
            // update it.
            binding.btNext.isEnabled = multiAdapter.items.size != 0
        }

        override fun onItemRangeChanged(sender: ObservableArrayList<UserWeightRecord>?, positionStart: Int, itemCount: Int) {
            multiAdapter.notifyItemRangeChanged(positionStart, itemCount)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_weight_photo)
        // This local binding shadows the field until it is assigned two lines below.
        val binding: ActivityAddWeightPhotoBinding = ActivityAddWeightPhotoBinding.bind(findViewById(R.id.cl_root))
        binding.vm = AddWeightPhotoVM()
        this.binding = binding
        initView()
        initListener()
        binding.vm.onFirstLoad()
    }

    private fun initView() {
        val adapter = MultiTypeAdapter(binding.vm.list)
        adapter.register(UserWeightRecord::class.java, AddWeightPhotoViewBinder(binding.vm))
        this.multiAdapter = adapter
        val rv = binding.rv
        rv.adapter = multiAdapter
        rv.layoutManager = LinearLayoutManager(this@AddWeightPhotoActivity)
        rv.addOnScrollListener(loadMoreListener)
        // With no item animator, notified rows redraw without animation.
        rv.itemAnimator = null
    }

    private fun initListener() {
        binding.vm?.run {
            nextEvent.observe(this@AddWeightPhotoActivity) {
                // Only the first returned photo is passed on; a null or empty result is ignored.
                PhotoPickerProxy.show(this@AddWeightPhotoActivity, 0, null, 1, true, false).subscribe {
                    if (!it.isNullOrEmpty()) {
                        binding.vm?.selectPhoto(it[0])
                    }
                }
            }
            isLoadingMore.observe(this@AddWeightPhotoActivity) {
                // Null values are ignored, and only false marks the page load as finished.
                if (it != null && !it) {
                    loadMoreListener.loadComplete()
                }
            }
            lookImageEvent.observe(this@AddWeightPhotoActivity) {
                if (it != null) {
                    LargeImageActivity.start(this@AddWeightPhotoActivity, it.photo_url)
                }
            }
            list.addOnListChangedCallback(dataChangeCallback)
            selectFinishEvent.observe(this@AddWeightPhotoActivity) {
                if (it != null) {
                    // The finished value is posted on the default EventBus before the screen
                    // closes.
                    EventBus.getDefault().post(it)
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops the list from notifying this adapter after the screen is
        // destroyed.
        binding.vm?.list?.run {
            removeOnListChangedCallback(dataChangeCallback)
        }
    }
}
