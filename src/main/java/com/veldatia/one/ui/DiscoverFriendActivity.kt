/*
 * Shows a list of suggested friends to follow, driven by a DiscoverFriendVM taken from the
 * activity's view model store. After binding the layout and starting the first load, the activity
 * turns view model events into refresh state, empty state, row redraws and navigation to other
 * screens.
 */
package com.veldatia.one.ui

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.databinding.ActivityDiscoverFriendBinding
import com.veldatia.one.ui.adapter.recycler.DiscoverFriendViewBinder
import com.veldatia.one.ui.viewmodel.DiscoverFriendVM
import com.belnofen.common_library.model.other.DiscoverFriend
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.MultiTypeAdapter

class DiscoverFriendActivity : BaseActivity() {

    private lateinit var multiTypeAdapter: MultiTypeAdapter
    private lateinit var binding: ActivityDiscoverFriendBinding

    companion object {

        @JvmStatic
        fun start(activity: Activity) {
            // Runs on the calling activity so the slide-in animation applies to this launch; the 0
            // leaves the caller's exit unanimated.
            activity.run {
                startActivity(Intent(this, DiscoverFriendActivity::class.java))
                overridePendingTransition(R.anim.dialog_bottom_in, 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_discover_friend)

        // Binds the already inflated root view; ViewModelProviders returns the same view model
        // instance after a configuration change.
        ActivityDiscoverFriendBinding.bind(findViewById(R.id.discover_friend_root))
            .let {
                it.vm = ViewModelProviders.of(this).get(DiscoverFriendVM::class.java)
                binding = it
            }

        // Must follow the binding step, since initView also reads the view model with !!.
        binding.vm?.onFirstLoad()

        initView()
        initListener()
    }

    private fun initView() {
        binding.srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_green_color))

        // The adapter starts empty; each DiscoverFriend row gets a binder holding the view model
        // so it can report clicks.
        val items: MutableList<Any> = mutableListOf()
        multiTypeAdapter = MultiTypeAdapter(items)
        multiTypeAdapter.register(
            DiscoverFriend::class.java,
            DiscoverFriendViewBinder(binding.vm!!)
        )
        binding.rv.apply {
            layoutManager = LinearLayoutManager(this@DiscoverFriendActivity)
            adapter = multiTypeAdapter
            // Without an item animator, follow clicks redraw rows in place with no change fade.
            itemAnimator = null
        }
    }

    private fun initListener() {
        binding.vm?.apply {
            isRefreshing.observe(this@DiscoverFriendActivity) {
                binding.srl.isRefreshing = it!!
            }
            clickIconEvent.observe(this@DiscoverFriendActivity) {
                UserTimelineActivity.start(this@DiscoverFriendActivity, it!!.toInt())
            }
            clickDynamicEvent.observe(this@DiscoverFriendActivity) {
                TimelineCommentListActivity.start(this@DiscoverFriendActivity, it!!, "", false)
            }
            isEmpty.observe(this@DiscoverFriendActivity) {
                // The empty text and the follow-all button are shown opposite each other.
                binding.tvEmpty.visibility = if (it!!) View.VISIBLE else View.GONE
                binding.btAllFocus.visibility = if (it) View.GONE else View.VISIBLE
            }
            clickItemFocusEvent.observe(this@DiscoverFriendActivity) {
                // The value is the adapter position of the row to redraw.
                multiTypeAdapter.notifyItemChanged(it!!)
            }
            clickAllFocusEvent.observe(this@DiscoverFriendActivity) {
                MobclickAgent.onEvent(this@DiscoverFriendActivity, "click_add_all_friends")
                // Redraws every row, since following all can change each one.
                multiTypeAdapter.notifyItemRangeChanged(0, multiTypeAdapter.itemCount)
            }
        }
    }

    override fun finish() {
        // Set after super.finish so the bottom slide-out replaces the default close transition.
        super.finish()
        overridePendingTransition(0, R.anim.dialog_bottom_out)
    }
}
