/*
 * Drives the companion circle main screen: the circle's title and declaration, check-in records, a
 * member list and a paged message board, with a comment bar that switches between the soft
 * keyboard, an emoji panel and an @-friend picker. View-model LiveData observed in initData fills
 * three Items lists in place and notifies their MultiTypeAdapters, while user actions, activity
 * results and EventBus events call back into the view model to fetch or post data. loadData starts
 * with createFriendsCycle, which is also rerun on onNewIntent, on join or quit events and when the
 * removal tips dialog is dismissed. EventBus registration in initData is undone in onDestroy, and
 * the toInviteActivity flag set on the invite click is consumed in onResume to reload members.
 */
package com.veldatia.one.app.companionCircle.ui.activity

import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.KeyBoardUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.bean.CompanionCircleMainVM
import com.veldatia.one.app.companionCircle.event.CircleDeclarationSettingEvent
import com.veldatia.one.app.companionCircle.event.CircleNameSettingEvent
import com.veldatia.one.app.companionCircle.event.CircleNickNameSettingEvent
import com.veldatia.one.app.companionCircle.event.JoinCycleEvent
import com.veldatia.one.app.companionCircle.event.MessageBoardRefreshEvent
import com.veldatia.one.app.companionCircle.event.QuitFriendsCycleEvent
import com.veldatia.one.app.companionCircle.event.RemoveCycleMemberEvent
import com.veldatia.one.app.companionCircle.event.SelectCircleFriendEvent
import com.veldatia.one.app.companionCircle.toCompanionCircleSettingActivity
import com.veldatia.one.app.companionCircle.toInviteFriendsActivity
import com.veldatia.one.app.companionCircle.toRemoveCircleFriendActivity
import com.veldatia.one.app.companionCircle.ui.dialog.RemoveCircleTipsDialog
import com.veldatia.one.app.companionCircle.ui.dialog.showOverlayPermissionDialog
import com.veldatia.one.app.companionCircle.ui.viewbinder.CircleFriendViewBinder
import com.veldatia.one.app.companionCircle.ui.viewbinder.CircleMessageViewBinder
import com.veldatia.one.app.companionCircle.ui.viewbinder.CircleRecordViewBinder
import com.veldatia.one.app.companionCircle.ui.widget.PersonalInformationPopupWindow
import com.veldatia.one.app.companionCircle.ui.widget.callback.PersonalInformationCallback
import com.veldatia.one.app.companionCircle.util.getMaxNumberWords
import com.chaowen.commentlibrary.emoji.EmojiViewPagerAdapter
import com.chaowen.commentlibrary.emoji.Emojicon
import com.chaowen.commentlibrary.emoji.People
import com.belnofen.common_library.base.BaseCommonActivity
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.model.companionCircle.CycleFriendNoticeBody
import com.belnofen.common_library.model.companionCircle.FriendsCycleTimelineData
import com.belnofen.common_library.model.companionCircle.FriendsMember
import com.belnofen.common_library.model.companionCircle.MessageBoardBody
import com.belnofen.common_library.model.companionCircle.MessageBoardList
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.floatAction.FloatActionController
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.layout_companion_circle_main.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 结伴圈 首页
 */
@Route(path = "/community/circle_main")
class CompanionCircleMainActivity : BaseCommonActivity<CompanionCircleMainVM>(), EmojiViewPagerAdapter.OnClickEmojiListener {

    /**
     * REQUEST_CODE_AT is matched in onActivityResult, which also handles request code 100 as a
     * separate literal.
     */
    companion object {
        /**
         * 选择好友
         */
        private const val REQUEST_CODE_AT = 1
    }

    /**
     * 消息的适配器
     */
    private val circleMessageItems = Items()
    /**
     * The adapter holds this same Items list, so the observers below clear and refill it in place
     * and then notify the adapter.
     */
    private val circleMessageAdapter = MultiTypeAdapter(circleMessageItems)
    private val circleMessageVB = CircleMessageViewBinder()
    /**
     * 打卡记录的适配器
     */
    private val circleRecordItems = Items()
    private val circleRecordAdapter = MultiTypeAdapter(circleRecordItems)
    private val circleRecordVB = CircleRecordViewBinder()
    /**
     * 结伴圈好友的适配器
     */
    private val circleFriendItems = Items()
    private val circleFriendAdapter = MultiTypeAdapter(circleFriendItems)
    /**
     * Kept as a field because initData updates its isCycleOwner and initView hands it the personal
     * information popup.
     */
    private val circleFriendVB = CircleFriendViewBinder()

    /**
     * Registers this activity for the onEventMainThread handlers below and observes each
     * view-model LiveData with this activity as lifecycle owner, so values arrive only while it is
     * active.
     */
    override fun initData(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        /**
         * 结伴圈 信息
         */
        mVm.cycleProfileData.observe(this, Observer {
            // A null profile is ignored, leaving the previous title, declaration and owner flag in
            // place.
            if (it != null) {
                // A null cycle_name keeps the current title; otherwise the name goes through
                // getMaxNumberWords with 10.
                it.cycle_name?.let { name ->
                    title = getMaxNumberWords(10, name)
                }
                // TextUtils.isEmpty treats null and "" alike, so either hides the declaration; the
                // CircleDeclarationSettingEvent handler repeats this logic and the two should stay
                // in step.
                if (TextUtils.isEmpty(it.declaration)) {
                    tv_declaration.visibility = View.GONE
                } else {
                    tv_declaration.visibility = View.VISIBLE
                    tv_declaration.setNoEmptyTextV2("结伴圈宣言：${it.declaration}")
                }
                // No notify call follows, so the owner flag takes effect as friend rows are next
                // bound.
                circleFriendVB.isCycleOwner = mVm.isCycleOwner
            }
        })
        /**
         * 查看所有记录
         */
        mVm.recordListData.observe(this, Observer { list ->
            if (ListUtil.isEmpty(list)) {
                layout_record.visibility = View.GONE
                iv_empty.visibility = View.VISIBLE
            } else {
                // A non-empty list can still hold only groups whose inner lists are empty; for
                // example [group(list=[]), group(list=[x])] sets isEmpty to false at the second
                // group, and return@loop leaves run without checking further groups.
                var isEmpty = true
                run loop@{
                    list?.forEach {
                        if (!ListUtil.isEmpty(it.list)) {
                            isEmpty = false
                            return@loop
                        }
                    }
                }
                if (isEmpty) {
                    layout_record.visibility = View.GONE
                    iv_empty.visibility = View.VISIBLE
                } else {
                    layout_record.visibility = View.VISIBLE
                    iv_empty.visibility = View.GONE
                    // On success the whole list is copied in, including groups with empty inner
                    // lists.
                    circleRecordItems.clear()
                    list?.let { circleRecordItems.addAll(it) }
                    circleRecordAdapter.notifyDataSetChanged()
                }
            }
        })
        /**
         * 结伴圈 成员
         */
        mVm.membersData.observe(this, Observer { list ->
            circleFriendItems.clear()
            // The member list is replaced outright; a null value leaves it empty.
            list?.let { circleFriendItems.addAll(it) }
            circleFriendAdapter.notifyDataSetChanged()
        })
        /**
         * 查看结伴圈 消息
         */
        mVm.messageBoardListData.observe(this, Observer { list ->
            circleMessageItems.clear()
            list?.let { circleMessageItems.addAll(it) }
            circleMessageAdapter.notifyDataSetChanged()
            // The empty hint is based on the size after refilling, so a null or empty value shows
            // tv_message_empty.
            tv_message_empty.visibility = if (circleMessageItems.size == 0) View.VISIBLE else View.GONE
            // Ends any pull-to-refresh spinner after each message list delivery.
            resetLoadingView()
        })
        // The view model supplies the target position; a null value is ignored.
        mVm.smoothScrollToPositionData.observe(this, Observer {
            it?.let {
                rv_message.smoothScrollToPosition(it)
            }
        })
        /**
         * 新消息插入到列表顶部
         */
        mVm.firstHalfMessageBoard.observe(this, Observer {
            it?.let {
                // New messages go in at index 0 and only that range is notified; for example 3 new
                // items on 10 existing give 13 rows, with the old ones shifted to positions 3 to
                // 12. The empty hint is not recomputed here.
                circleMessageItems.addAll(0, it)
                circleMessageAdapter.notifyItemRangeInserted(0, it.size)
            }
        })
        /**
         * 被移出结伴圈的提示
         */
        mVm.needNotifyRemoveData.observe(this, Observer {
            // The emitted value is not read; every emission opens the dialog.
            showRemoveCircleTipsDialog()
        })
        // An empty result only stops the refresh spinner; the list and empty hint are left as they
        // are.
        mVm.messageBoardEmpty.observe(this, Observer {
            resetLoadingView()
        })
    }

    /**
     * Reached from needNotifyRemoveData and from the popup's removeFriend callback. It does
     * nothing while finishing, closes the popup first, and when the dialog is dismissed calls
     * createFriendsCycle to reload the circle.
     */
    private fun showRemoveCircleTipsDialog() {
        if (isFinishing) return
        personalInformationPopupWindow?.dismiss()
        RemoveCircleTipsDialog()
                .setDimissionCallback {
                    mVm.createFriendsCycle(this)
                }
                .show(this, supportFragmentManager, "RemoveCircleTipsDialog")
    }

    override fun providerVM(): Class<CompanionCircleMainVM> {
        return CompanionCircleMainVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_companion_circle_main
    }

    override fun initView() {
        sr_message.setColorSchemeColors(ContextCompat.getColor(this, R.color.primary_green_color))
        // Pull-to-refresh asks for the message board with true, while the scroll listener below
        // asks with false to load more.
        sr_message.setOnRefreshListener {
            mVm.getFriendCycleMessageBoard(this, true)
        }
        rv_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                var lastItemPosition = 0
                // The cast holds because initView assigns a LinearLayoutManager to rv_message
                // further down.
                val linearLayoutManager: LinearLayoutManager = rv_message.layoutManager as LinearLayoutManager
                lastItemPosition = linearLayoutManager.findLastVisibleItemPosition()
                // Fires on every scroll state change, idle included, when the last visible row is
                // the adapter's last item; with 20 items and last visible position 19, 19 + 1 ==
                // 20 triggers a request.
                if (lastItemPosition + 1 == circleMessageAdapter.itemCount) {
                    // 加载更多
                    mVm.getFriendCycleMessageBoard(this@CompanionCircleMainActivity, false)
                }
            }
        })
        // The badge follows the stored invite-point flag; clicking the invite button hides it and
        // clears the flag.
        view_badge.visibility = if (UserRepositoryV2.isVisibleCircleInvitePoint()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // One popup instance is built here and shared with the friend binder; removeFriend opens
        // the tips dialog, addCycleFriendNotice posts through the view model and
        // removeCircleFriend opens the remove-friend screen for that userId.
        personalInformationPopupWindow = PersonalInformationPopupWindow(object : PersonalInformationCallback {
            override fun removeFriend() {
                showRemoveCircleTipsDialog()
            }

            override fun addCycleFriendNotice(body: CycleFriendNoticeBody) {
                mVm.addCycleFriendNotice(this@CompanionCircleMainActivity, body)
            }

            override fun removeCircleFriend(userId: Long) {
                toRemoveCircleFriendActivity(userId)
            }
        }, this)
        circleFriendVB.personalInformationPopupWindow = personalInformationPopupWindow
        // 软键盘
        KeyBoardUtils.registerSoftInputChangedListener(this, object : KeyBoardUtils.OnSoftInputChangedListener {
            override fun onSoftInputChanged(height: Int) {
                // Returns early if the synthetic view lookup yields null.
                layout_edit ?: return
                val isSoftKeyboardTag: Boolean
                // Worked cases: height 0 with the emoji panel hidden hides the edit bar and shows
                // the footer; height 0 with the panel visible keeps the edit bar; height 800 shows
                // the edit bar, hides the footer and closes the emoji panel.
                if (height <= 300) {
                    isSoftKeyboardTag = ly_emoji.visibility == View.VISIBLE
                } else {
                    isSoftKeyboardTag = true
                }
                layout_edit.visibility = if (isSoftKeyboardTag) View.VISIBLE else View.GONE
                layout_footer.visibility = if (isSoftKeyboardTag) View.GONE else View.VISIBLE
                if (height > 300) {
                    ly_emoji.visibility = View.GONE
                }
            }
        })
        // 显示底部编辑框（软键盘）
        tv_comment.setOnAvoidMultipleClickListener {
            // Opening the keyboard is enough here; the soft-input listener above then swaps the
            // footer for the edit bar.
            KeyBoardUtils.showSoftInput(et_comment)
        }
        // 软键盘的发送或回车
        et_comment.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Runs for the IME send action or an Enter key-down; other actions fall straight
                // through to return true.
                val content = et_comment.editableText.toString()
                if (TextUtils.isEmpty(content)) {
                    BHToastUtil.show("请输入留言")
                } else {
                    // The keyboard and emoji panel are closed and the footer restored before the
                    // message is posted.
                    sendFinish()
                    mVm.addMessageBoard(this, MessageBoardBody(content))
                }
                // The field is cleared in both branches, so a blank attempt also resets it.
                et_comment.setText("")
            }
            // Returning true consumes every editor action, including ones that are not send or
            // Enter.
            true
        })
        // 邀请朋友
        iv_invite.setOnAvoidMultipleClickListener {
            view_badge.visibility = View.GONE
            // Marks the trip so onResume reloads the member list on return.
            toInviteActivity = true
            toInviteFriendsActivity()
            UserRepositoryV2.hideCircleInvitePoint()
        }
        status_post_text_atBtn.setOnAvoidMultipleClickListener {
            // The keyboard is hidden before the picker opens; the chosen contact is appended in
            // onActivityResult.
            KeyBoardUtils.hideSoftInput(et_comment)
            // 跳转到@好友页面
            val intent = Intent(this@CompanionCircleMainActivity, SelectFriendsActivity::class.java)
            startActivityForResult(intent, REQUEST_CODE_AT)
        }
        // 消息
        rv_message.isNestedScrollingEnabled = false
        rv_message.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_message.adapter = circleMessageAdapter
        // Each list registers its single item class; items of any other class would have no
        // binder.
        circleMessageAdapter.register(MessageBoardList::class.java, circleMessageVB)
        // 打卡记录
        rv_record.isNestedScrollingEnabled = false
        rv_record.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_record.adapter = circleRecordAdapter
        circleRecordAdapter.register(FriendsCycleTimelineData::class.java, circleRecordVB)
        // 好友列表
        rv_friends.isNestedScrollingEnabled = false
        rv_friends.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_friends.adapter = circleFriendAdapter
        circleFriendAdapter.register(FriendsMember::class.java, circleFriendVB)
        // Order: cursor to end, build emoji pages, then reset the panel if it is already visible.
        setSelection()
        initEmoji()
        hideEmojiPanel()
        // 悬浮窗权限提示
        showOverlayPermissionDialog(this)
    }

    override fun loadData() {
        // Starts the first load; the same call is reused after quit, join, new intent and the
        // removal dialog.
        mVm.createFriendsCycle(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        return true
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Both paths report the menu item to SensorsDataAutoTrackHelper before returning.
        if (item.itemId == R.id.action_setting) {
            toCompanionCircleSettingActivity()
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val result = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return result
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the back key-up is checked; hideEmojiPanel returns true only if the panel was open,
        // so the first back press closes the panel and the next one reaches super.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK && hideEmojiPanel()) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * 点击时不收起软键盘的视图
     */
    override fun getNoHideKeyboardViews(views: MutableList<View>): MutableList<View> {
        // Appends to the list passed in and returns that same list.
        views.add(status_post_text_emojiBtn)
        views.add(status_post_text_atBtn)
        return views
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, or with null data, are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) return
            if (requestCode == REQUEST_CODE_AT) {
                val contactName = data.getStringExtra("contact")
                et_comment.append(contactName)
                setSelection()
                // The keyboard is reopened 200 ms later, and the null check guards against the
                // view being gone by then.
                et_comment.postDelayed({
                    if (et_comment != null) {
                        KeyboardUtil.showKeyboard(et_comment)
                    }
                }, 200)
            } else if (requestCode == 100) {
                // Below API 23 nothing happens for request code 100; from API 23 on,
                // startMonkServer runs only if overlay permission was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        //有悬浮窗权限时启动服务
                        FloatActionController.getInstance().startMonkServer(this)
                    }
                }
            }
        }
    }

    /**
     * 光标移到末尾
     */
    private fun setSelection() {
        val length = et_comment.length()
        // Places the cursor after the last character, for example at index 5 for a 5-character
        // text.
        Selection.setSelection(et_comment.text as Spannable, length)
    }

    /**
     * 隐藏表情面板
     */
    private fun hideEmojiPanel(): Boolean {
        // Returns whether it closed anything; dispatchKeyEvent relies on this to decide whether
        // back is consumed.
        if (ly_emoji.visibility == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(ly_emoji)
            layout_footer.visibility = View.VISIBLE
            layout_edit.visibility = View.GONE
            return true
        }
        return false
    }

    private fun initEmoji() {
        // Links the emoji panel, its button and et_comment; switching to the panel shows the edit
        // bar and hides the footer, and switching back does the reverse.
        KPSwitchConflictUtil.attach(ly_emoji, status_post_text_emojiBtn, et_comment, object : KPSwitchConflictUtil.SwitchClickListener {
            override fun onClickSwitch(switchToPanel: Boolean) {
                layout_edit.visibility = if (switchToPanel) View.VISIBLE else View.GONE
                layout_footer.visibility = if (switchToPanel) View.GONE else View.VISIBLE
            }
        })
        val emojiconList = People.DATA
        val emojiconPageList = mutableListOf<MutableList<Emojicon>>()
        var emojis: MutableList<Emojicon>? = null
        // This records whether the last page was already added. If the count is an exact multiple
        // of 27, no partial page is left; an empty list leaves emojis null and adds no page.
        var end = true
        var count = 0
        // Each page holds 28 cells: 27 items, then an empty Emojicon at cell index 27. For
        // example, 60 items give two full pages, and a third page with 6 items padded by 22
        // empty cells.
        emojiconList.forEach {
            if (count == 0) {
                emojis = mutableListOf()
            }
            emojis!!.add(it)
            count++
            if (count == 27) {
                emojis!!.add(Emojicon(""))
                emojiconPageList.add(emojis!!)
                end = true
                count = 0
            } else {
                end = false
            }
        }
        if (!end && emojis != null) {
            val epmty = 28 - emojis!!.size
            for (i in 0 until epmty) {
                emojis!!.add(Emojicon(""))
            }
            // The trailing partial page is padded to 28 cells before it is added, like the full
            // pages.
            emojiconPageList.add(emojis!!)
        }
        // The item height is a quarter of 160 dp in pixels; at density 2, 320 px gives 80.
        val mEmojiAdapter = EmojiViewPagerAdapter(ctx, emojiconPageList, ViewUtils.dip2px(ctx, 160f) / 4, this)
        val pager = view_pager_emoji
        pager?.adapter = mEmojiAdapter
        // The indicator is bound after the adapter is set so it sees the page count.
        indicator_emoji.setViewPager(view_pager_emoji)
    }

    override fun onEmojiClick(emoji: Emojicon?) {
        emoji ?: return
        if (et_comment == null) return
        val start = et_comment.selectionStart
        val end = et_comment.selectionEnd
        // A negative selectionStart means no cursor, so the emoji is appended; otherwise min and
        // max order the range, so a selection from 5 back to 2 replaces characters 2 to 5.
        if (start < 0) {
            et_comment.append(emoji.emoji)
        } else {
            et_comment.text.replace(Math.min(start, end), Math.max(start, end),
                    emoji.emoji, 0, emoji.emoji.length)
        }
    }

    override fun onDelete() {
        // Builds a key-down event for KEYCODE_DEL, with the soft-keyboard and keep-touch-mode
        // flags, so the field treats it as a backspace press.
        val event = KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0,
                0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD or KeyEvent.FLAG_KEEP_TOUCH_MODE)
        et_comment.dispatchKeyEvent(event)
    }

    /**
     * 发送后收起软键盘和表情面板，恢复底部栏
     */
    private fun sendFinish() {
        // Also forces the edit bar hidden and the footer shown even when hideEmojiPanel found no
        // panel open.
        KeyBoardUtils.hideSoftInput(et_comment)
        hideEmojiPanel()
        layout_edit.visibility = View.GONE
        layout_footer.visibility = View.VISIBLE
    }

    private fun resetLoadingView() {
        // The spinner is turned off 200 ms later; the safe calls keep this quiet if the view is
        // gone.
        sr_message?.postDelayed({ sr_message?.isRefreshing = false }, 200)
    }

    override fun onDestroy() {
        // Undoes the two registrations made in initView and initData before the base class tears
        // down.
        KeyBoardUtils.unregisterSoftInputChangedListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun getAtNickName(atNickNames: List<String>?): String {
        val builder = StringBuilder()
        atNickNames?.forEach { atNickName ->
            builder.append("@").append(atNickName).append(" ")
        }
        return builder.toString()
    }

    /**
     * Set by the invite click and cleared in onResume after it triggers a member reload.
     */
    private var toInviteActivity = false
    /**
     * Null until initView builds it, so showRemoveCircleTipsDialog uses a safe call.
     */
    private var personalInformationPopupWindow: PersonalInformationPopupWindow? = null

    /**
     * 退出结伴圈后重新请求结伴圈
     */
    fun onEventMainThread(event: QuitFriendsCycleEvent) {
        // Reloads the whole circle rather than patching the current lists.
        mVm.createFriendsCycle(this)
    }

    /**
     * 加入结伴圈后重新请求结伴圈
     */
    fun onEventMainThread(event: JoinCycleEvent) {
        mVm.createFriendsCycle(this)
    }

    /**
     * 使用事件总线 选择@选择的朋友
     */
    fun onEventMainThread(event: SelectCircleFriendEvent) {
        // The nicknames are appended as text, and the ids and names are passed to the view model
        // for the message being written.
        et_comment.append(getAtNickName(event.atNickNames as List<String>?))
        mVm.addAtNickName(event.ids, event.atNickNames as MutableList<String>?)
        setSelection()
        et_comment.postDelayed({
            if (et_comment != null) {
                KeyboardUtil.showKeyboard(et_comment)
            }
        }, 200)
    }

    /**
     * 移除后重新请求成员接口
     */
    fun onEventMainThread(event: RemoveCycleMemberEvent) {
        // Only the member list is refetched; profile and messages stay as they are.
        mVm.getFriendsCycleMembers(this)
    }

    /**
     * 消息刷新
     */
    fun onEventMainThread(event: MessageBoardRefreshEvent) {
        // Fetches messages newer than the event's max time, which arrive through
        // firstHalfMessageBoard and are inserted at the top.
        mVm.getFirstHalfMessageBoard(this, event.message_board_max_time)
    }

    /**
     * 结伴圈名称修改
     */
    fun onEventMainThread(event: CircleNameSettingEvent) {
        // Uses the same limit of 10 as the profile observer, so both title paths agree.
        title = getMaxNumberWords(10, event.circleName)
    }

    /**
     * 有更改后的 结伴圈宣言
     */
    fun onEventMainThread(event: CircleDeclarationSettingEvent) {
        if (TextUtils.isEmpty(event.circleDeclaration)) {
            tv_declaration.visibility = View.GONE
        } else {
            tv_declaration.visibility = View.VISIBLE
            tv_declaration.setNoEmptyTextV2("结伴圈宣言：${event.circleDeclaration}")
        }
    }

    /**
     * 昵称修改后重新获取成员
     */
    fun onEventMainThread(event: CircleNickNameSettingEvent) {
        // A nickname change only refetches the members.
        mVm.getFriendsCycleMembers(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads members once after returning from the invite screen, then clears the flag so
        // later resumes skip it.
        if (toInviteActivity) {
            toInviteActivity = false
            mVm.getFriendsCycleMembers(this)
        }
    }

    /**
     * 重新请求结伴圈
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent to this instance reloads the circle from scratch.
        mVm.createFriendsCycle(this)
    }
}
