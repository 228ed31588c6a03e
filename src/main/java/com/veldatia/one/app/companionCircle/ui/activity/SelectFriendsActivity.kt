/*
 * Lists circle members so the user can pick some, then hands the picks back through EventBus.
 * loadData asks the view model for members, which arrive through membersData and refill the
 * adapter's list. FriendsViewBinder draws each FriendsMember and collects the chosen ids and
 * nicknames. The confirm menu item reads those. A removeStatusData signal shows a tips dialog, and
 * dismissing it opens the companion circle main screen.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.toCompanionCircleMainActivity
import com.veldatia.one.app.companionCircle.bean.SelectFriendsVM
import com.veldatia.one.app.companionCircle.event.SelectCircleFriendEvent
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.veldatia.one.app.companionCircle.ui.viewbinder.FriendsViewBinder
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.model.companionCircle.FriendsMember
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_select_friends.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SelectFriendsActivity : BaseCommonActivity<SelectFriendsVM>() {

    /**
     * The adapter reads this list directly, so changes show only after notifyDataSetChanged.
     */
    private val friendsItems = Items()
    private val friendsAdapter = MultiTypeAdapter(friendsItems)
    private val friendsVB = FriendsViewBinder()

    override fun initData(savedInstanceState: Bundle?) {
        mVm.membersData.observe(this, Observer {
            // Each result replaces the list rather than appending to it; a null result leaves the
            // list empty.
            friendsItems.clear()
            if (it != null) {
                friendsItems.addAll(it)
            }
            friendsAdapter.notifyDataSetChanged()
        })
        mVm.removeStatusData.observe(this, Observer {
            // The dialog is shown only while the activity is not finishing.
            if (!isFinishing) {
                val dialog = RemoveCircleTipsDialog().setDimissionCallback {
                    toCompanionCircleMainActivity(this, null)
                }
                dialog.show(this, supportFragmentManager, "RemoveCircleTipsDialog")
            }
        })
    }

    override fun providerVM(): Class<SelectFriendsVM> {
        return SelectFriendsVM::class.java
    }

    override fun initView() {
        rv_friends.isNestedScrollingEnabled = false
        rv_friends.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_friends.adapter = friendsAdapter
        // FriendsMember items render through friendsVB, which also holds the selections read when
        // the user confirms.
        friendsAdapter.register(FriendsMember::class.java, friendsVB)
    }

    override fun loadData() {
        mVm.getFriendsCycleMembers(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_select_friends
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Item id 1 is the id that onOptionsItemSelected checks.
        menu.add(0, 1, 1, R.string.ok).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 1) {
            // With nothing selected, a toast appears and the screen stays open. Otherwise the
            // nicknames and ids are posted together and the activity finishes.
            if (ListUtil.isEmpty(friendsVB.ids)) {
                BHToastUtil.show("未勾选用户")
            } else {
                EventBus.getDefault().post(SelectCircleFriendEvent(friendsVB.atNickNames as MutableList<String?>, friendsVB.ids))
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
