/*
 * Sets up two widgets of the Mine page: a five-column grid of MineCard tabs and a message badge.
 * Each setup method returns silently if any argument is null, and updateMessageBadge only changes
 * the number shown.
 */
package com.veldatia.one.app.account.ui.fragment.mine

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.veldatia.one.R
import com.veldatia.one.app.account.model.MineTabSource
import com.veldatia.one.app.account.ui.viewbinder.HomeMineViewBinder
import com.belnofen.common_library.model.account.MineCard
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import q.rorbin.badgeview.QBadgeView

object HomeMineViewUtils {

    fun initRecyclerView(
            recyclerView: RecyclerView?, items: Items?, multiTypeAdapter: MultiTypeAdapter?, activity: Activity?
    ) {
        items ?: return
        multiTypeAdapter ?: return
        activity ?: return
        recyclerView ?: return
        recyclerView.isFocusable = false
        recyclerView.isNestedScrollingEnabled = false
        // Tab cards come from MineTabSource.createTab and are bound by HomeMineViewBinder in five
        // columns.
        recyclerView.layoutManager = GridLayoutManager(activity, 5)
        // The adapter holds this same Items instance, so the tabs appended below show up once
        // notifyDataSetChanged runs; calling this again with the same Items appends the tabs a
        // second time.
        multiTypeAdapter.items = items
        multiTypeAdapter.register(MineCard::class.java, HomeMineViewBinder())
        items.addAll(MineTabSource.createTab())
        recyclerView.adapter = multiTypeAdapter
        multiTypeAdapter.notifyDataSetChanged()
    }

    fun initMessageBadge(context: Context?, messageBadge: QBadgeView?, view: ViewGroup?) {
        context ?: return
        view ?: return
        messageBadge ?: return
        messageBadge.bindTarget(view)
        messageBadge.setShowShadow(false)
        messageBadge.setBadgeTextColor(Color.WHITE)
        messageBadge.setBadgeBackgroundColor(ContextCompat.getColor(context, R.color.primary_red_color))
        // The badge ends up bound and styled but hidden until a number is set through
        // updateMessageBadge.
        messageBadge.hide(true)
    }

    fun updateMessageBadge(messageBadge : QBadgeView?, count : Int){
        messageBadge?.setBadgeNumber(count)
    }


}
