/*
 * Hosts two tabbed lists, comments on my posts and posts that mention me, in a ViewPager whose tab
 * titles come from `titles` at the same index. When the page closes it posts a MessageClearEvent
 * naming both types over EventBus. MsgCategoryActivityV2 listens for that event and sends it to
 * the server as a read mark.
 */
package com.veldatia.one.app.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import com.veldatia.core.app.BaseActivity
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.fragment.CommentListFragment
import com.veldatia.one.app.account.ui.fragment.MentionListFragment
import com.veldatia.one.event.MessageClearEvent
import com.belnofen.common_library.model.account.NotificationsClearBody
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.act_comment_and_mention.*

/**
 * 评论和@：two tabs, the comments on my posts and the posts that mention me.
 */
class CommentAndMentionAct : BaseActivity() {

    // Must keep the same order as the fragment list, because getPageTitle and getItem share the
    // position index.
    private val titles = arrayOf("评论", "@我")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_comment_and_mention)
        title = "评论和@"
        // The tabs show comments first and mentions second.
        val fragments = listOf<Fragment>(CommentListFragment(), MentionListFragment())
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getCount(): Int = fragments.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        tab_layout.setupWithViewPager(view_pager)
    }

    override fun onDestroy() {
        // Leaving the page marks both kinds read, as the other notification lists do.
        val event = MessageClearEvent()
        event.body = NotificationsClearBody().apply {
            // These type names match entries of MsgCategoryActivityV2's full clear list.
            notification_types = arrayOf("comment", "mention")
        }
        EventBus.getDefault().post(event)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun startCommentAndMentionAct(context: Context?, intent: Intent?) {
            // A null context or intent does nothing. Otherwise the caller's intent is retargeted
            // and reused, so any extras it carries reach this activity.
            if (context == null || intent == null) return
            intent.setClass(context, CommentAndMentionAct::class.java)
            context.startActivity(intent)
        }
    }
}
