/*
 * Registers on EventBus from onCreate until onDestroy. Each MessageClearEvent body it receives is
 * sent through notificationsClear. BroadUnreadEvent updates `broadcastUnread`, which appears in
 * the first tab's title. The all-read menu item clears every type on the server and sets the local
 * count to zero.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.Menu
import android.view.MenuItem
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.app.BaseActivity
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.BroadcastListFragment
import com.veldatia.one.app.account.ui.fragment.SystemMsgFragment
import com.veldatia.one.datalayer.ShopRepository
import com.veldatia.one.event.BroadUnreadEvent
import com.veldatia.one.event.MessageClearEvent
import com.belnofen.common_library.model.account.NotificationsClearBody
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.act_msg_category_v2.*

/**
 * 消息中心: entries for comments and mentions, likes and recommends and new fans, then the
 * broadcast and system message tabs. While open it sends the read marks that the message pages
 * post ([MessageClearEvent]) to the server.
 */
@Route(path = "/account/message_category")
class MsgCategoryActivityV2 : BaseActivity() {

    // Unread broadcast count shown in the first tab title. It is 0 until a BroadUnreadEvent
    // arrives.
    private var broadcastUnread = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_msg_category_v2)
        title = "消息"
        // Must be paired with the unregister in onDestroy. Events from the message pages opened
        // here arrive while this page stays registered.
        EventBus.getDefault().register(this)
        tv_comment_mention.setOnClickListener {
            CommentAndMentionAct.startCommentAndMentionAct(this, Intent())
        }
        tv_recommend.setOnClickListener {
            NotificationActivity.start(this, "feedback&repost", "赞和推荐")
        }
        tv_new_fans.setOnClickListener {
            NotificationActivity.start(this, "friendship", "新粉丝")
        }
        val fragments = listOf<Fragment>(BroadcastListFragment(), SystemMsgFragment())
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            // Titles are read when the tabs are set up. Later count changes write the tab text
            // directly through tabTitle(0).
            override fun getPageTitle(position: Int): CharSequence = tabTitle(position)
        }
        tab_layout.setupWithViewPager(view_pager)
    }

    private fun tabTitle(position: Int): String = if (position == 0) {
        // A count of 3 shows "广播(3)". A count of 0 or less shows plain "广播".
        if (broadcastUnread > 0) "广播($broadcastUnread)" else "广播"
    } else {
        "系统通知"
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_ALL_READ, 1, "全部已读").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, MENU_SETTING, 2, "设置").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            MENU_ALL_READ -> {
                clear(NotificationsClearBody().apply { notification_types = ALL_TYPES })
                broadcastUnread = 0
                // The tab text is rewritten in place so the count disappears right away.
                tab_layout.getTabAt(0)?.text = tabTitle(0)
                true
            }
            MENU_SETTING -> {
                startActivity(Intent(this, NotifySettingActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun clear(body: NotificationsClearBody) {
        // Success needs no UI change, and errors go to HttpErrorConsumer.
        ShopRepository.notificationsClear(body).subscribe(Action { }, HttpErrorConsumer())
    }

    fun onEventMainThread(event: MessageClearEvent) {
        // An event with no body sends nothing.
        event.body?.let { clear(it) }
    }

    /**
     * A count of -1 is one broadcast read; any other value is the new total.
     */
    fun onEventMainThread(event: BroadUnreadEvent) {
        // For example, a count of 2 and an event of -1 give 1, and the floor keeps 0 from going to
        // -1. An event of 5 sets the count to 5.
        broadcastUnread = if (event.count == -1) maxOf(0, broadcastUnread - 1) else event.count
        tab_layout.getTabAt(0)?.text = tabTitle(0)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val MENU_ALL_READ = 1
        private const val MENU_SETTING = 2
        /**
         * Includes "broadcast", which is why the all-read action also resets the local broadcast
         * count.
         */
        private val ALL_TYPES = arrayOf("comment", "mention", "feedback", "repost", "friendship", "broadcast")
    }
}
