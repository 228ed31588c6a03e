/*
 * Shows a pull-to-refresh list of suggested friends, backed by DiscoverFriendVM through data
 * binding. onCreate binds the layout, attaches the ViewModel and starts its first load, then
 * builds the list and subscribes to the ViewModel's LiveData. Those subscriptions turn ViewModel
 * events into UI work: the refresh spinner, the empty state, rebinding one row or all rows, and
 * opening a user timeline or a comment list. The screen opens and closes with bottom slide
 * animations.
 */
package com.veldatia.one.app.discover.ui.activity

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.databinding.ActivityDiscoverFriendBinding
import com.veldatia.one.ui.adapter.recycler.DiscoverFriendViewBinder
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.other.DiscoverFriend
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverFriendActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Opens the screen with a bottom-in enter animation and no exit animation for the
            // caller.
            val intent = Intent(activity, DiscoverFriendActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.dialog_bottom_in, 0)
        }
    }

    private lateinit var binding: ActivityDiscoverFriendBinding
    private lateinit var multiTypeAdapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_friend)
        // Binds to the root view by its id, so the layout must contain discover_friend_root.
        binding = ActivityDiscoverFriendBinding.bind(findViewById(R.id.discover_friend_root))
        // This must run before initView, which reads binding.vm with !! to create the row binder.
        binding.vm = ViewModelProviders.of(this).get(DiscoverFriendVM::class.java)
        binding.vm?.onFirstLoad()
        initView()
        initListener()
    }

    private fun initView() {
        binding.srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_green_color))
        val items = mutableListOf<Any>()
        multiTypeAdapter = MultiTypeAdapter(items)
        multiTypeAdapter.register(
                DiscoverFriend::class.java,
                DiscoverFriendViewBinder(binding.vm!!))
        val rv = binding.rv
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = multiTypeAdapter
        // With no item animator, the single-row and full-list rebinds below redraw rows without
        // change animations.
        rv.itemAnimator = null
    }

    private fun initListener() {
        binding.vm?.apply {
            isRefreshing.observe(this@DiscoverFriendActivity) {
                binding.srl.isRefreshing = it!!
            }

            clickIconEvent.observe(this@DiscoverFriendActivity) {
                // The icon event's value is converted to Int before that user's timeline is
                // opened.
                UserTimelineActivity.start(this@DiscoverFriendActivity, it!!.toInt())
            }

            clickDynamicEvent.observe(this@DiscoverFriendActivity) {
                TimelineCommentListActivity.start(this@DiscoverFriendActivity, it!!, "", false)
            }

            isEmpty.observe(this@DiscoverFriendActivity) {
                binding.tvEmpty.visibility = if (it!!) View.VISIBLE else View.GONE
                // The empty text and the follow-all button are always shown in opposite states.
                binding.btAllFocus.visibility = if (it) View.GONE else View.VISIBLE
            }
            clickItemFocusEvent.observe(this@DiscoverFriendActivity) {
                // The value is used as an adapter position, so only that row is rebound.
                multiTypeAdapter.notifyItemChanged(it!!)
            }
            clickAllFocusEvent.observe(this@DiscoverFriendActivity) {
                MobclickAgent.onEvent(this@DiscoverFriendActivity, "click_add_all_friends")
                // Logs an analytics event, then rebinds every row from position 0 through
                // itemCount.
                multiTypeAdapter.notifyItemRangeChanged(0, multiTypeAdapter.itemCount)
            }
        }
    }

    /**
     * Plays dialog_bottom_out as the exit animation, matching the bottom-in animation used in
     * start.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.dialog_bottom_out)
    }
}
