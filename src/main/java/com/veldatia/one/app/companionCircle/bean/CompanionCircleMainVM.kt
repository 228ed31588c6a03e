/*
 * Runs the companion circle screen. createFriendsCycle loads the profile first, then starts
 * separate requests for the timeline, the members and the first page of the message board. Each
 * result goes out through a SingleLiveEvent field that the screen observes. The message board
 * loads page by page: recordTime holds the cursor, lastPage stops further loads, and
 * messageBoardData collects the pages until a refresh clears it. Posting a message runs through
 * checkMessageBoardBody, which uses the mention state stored by addAtNickName, and any response
 * flagged need_notify_remove sets needNotifyRemoveData.
 */
package com.veldatia.one.app.companionCircle.bean

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.app.companionCircle.event.CreateFriendsCycleEvent
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.event.RefreshImmediatelyEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.jetpack.SingleLiveEvent
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.model.companionCircle.CycleFriendNoticeBody
import com.belnofen.common_library.model.companionCircle.EnterCycleProfileData
import com.belnofen.common_library.model.companionCircle.FriendsCycleTimelineData
import com.belnofen.common_library.model.companionCircle.FriendsMember
import com.belnofen.common_library.model.companionCircle.MessageBoardBody
import com.belnofen.common_library.model.companionCircle.MessageBoardList
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import io.reactivex.functions.Consumer

class CompanionCircleMainVM : BHVM() {

    val cycleProfileData = SingleLiveEvent<EnterCycleProfileData>()
    val recordListData = SingleLiveEvent<MutableList<FriendsCycleTimelineData>?>()
    val membersData = SingleLiveEvent<List<FriendsMember>?>()
    val messageBoardListData = SingleLiveEvent<List<MessageBoardList>?>()
    //上半部分的留言板数据
    val firstHalfMessageBoard = SingleLiveEvent<List<MessageBoardList>?>()
    val needNotifyRemoveData = SingleLiveEvent<Boolean?>()
    val smoothScrollToPositionData = SingleLiveEvent<Int>()
    val messageBoardEmpty = SingleLiveEvent<Boolean>()
    /**
     * Set from user_profile when createFriendsCycle succeeds; stays false until then.
     */
    var isCycleOwner: Boolean = false
    /**
     * Stays 0 until createFriendsCycle returns a cycle_profile; it is copied into message and
     * notice bodies, so bodies sent before that carry 0.
     */
    private var friendsCycleId: Long = 0

    /**
     * Becomes true when the server reports last_page, and then blocks further non-refresh loads.
     */
    private var lastPage = false

    /**
     * The record_time of the last loaded message, sent as the paging cursor; 0 means load from the
     * start.
     */
    private var recordTime : Long = 0

    /**
     * Makes CreateFriendsCycleEvent post only once for each view model, however many times
     * createFriendsCycle succeeds.
     */
    private var isCreateFriendsCycle = false

    //已加载的留言板数据
    private val messageBoardData = mutableListOf<MessageBoardList>()

    //@其他用户的昵称
    private var atNickNames: MutableList<String>? = null

    //@其他用户的id
    private var ids: MutableList<Long>? = null

    //@用户的昵称与id的对应关系
    private val atNickNameMap = mutableMapOf<String, Long>()

    fun createFriendsCycle(context: BaseActivity?) {
        if (context == null) return
        context.showLoading()
        LeagueRepository.createFriendsCycle()
                .subscribe(Consumer {
                    // When removal is flagged, the loading indicator is dismissed and none of the
                    // follow-up loads start.
                    if (it.data?.need_notify_remove == true) {
                        context.dismissLoading()
                        needNotifyRemoveData.value = true
                    } else {
                        it.data?.user_profile?.let { profile -> isCycleOwner = profile.is_cycle_owner }
                        cycleProfileData.value = it.data?.cycle_profile
                        it.data?.cycle_profile?.let { profile -> friendsCycleId = profile.id }
                        context.dismissLoading()
                        // These requests run only after friendsCycleId is set; they are
                        // independent, so their results may arrive in any order.
                        getFriendsCycleTimeline(context)
                        getFriendsCycleMembers(context)
                        getFriendCycleMessageBoard(context, true)
                    }
                    // This runs on both branches, including the need_notify_remove one.
                    if (!isCreateFriendsCycle) {
                        isCreateFriendsCycle = true
                        EventBus.getDefault().post(CreateFriendsCycleEvent())
                    }
                }, HttpErrorConsumer { context.dismissLoading() }).addTo(context)
    }

    private fun getFriendsCycleTimeline(context: BaseActivity?) {
        if (context == null) return
        LeagueRepository.getFriendsCycleTimeline()
                .subscribe(Consumer {
                    // A null result publishes null instead of an empty list.
                    this.recordListData.value = it.data?.result?.toMutableList()
                }, HttpErrorConsumer()).addTo(context)
    }

    fun getFriendsCycleMembers(context: BaseActivity?) {
        if (context == null) return
        LeagueRepository.getFriendsCycleMembers()
                .subscribe(Consumer {
                    if (it.data?.need_notify_remove == true) {
                        needNotifyRemoveData.value = true
                    } else if (it.data != null) {
                        membersData.value = it.data?.followings
                    }
                }, HttpErrorConsumer()).addTo(context)
    }

    /**
     * @param isRefresh 是否是刷新
     */
    fun getFriendCycleMessageBoard(context: BaseActivity?, isRefresh: Boolean) {
        // The reset happens before the lastPage check, so a refresh always sends a request, even
        // after the last page was reached.
        if (isRefresh) {
            lastPage = false
            recordTime = 0
            messageBoardData.clear()
        }
        if (lastPage) return
        if (context == null) return
        context.showLoading()
        // The cursor is passed with 0 as the second argument; getFirstHalfMessageBoard uses the
        // reverse pairing.
        LeagueRepository.getFriendCycleMessageBoard(recordTime, 0)
                .subscribe(Consumer {
                    if (it.data != null) {
                        if (it.data?.need_notify_remove == true) {
                            needNotifyRemoveData.value = true
                        } else {
                            lastPage = it.data?.last_page ?: false
                            // Example: if the last item on this page has record_time 1500, the
                            // next load passes 1500.
                            it.data?.list?.lastOrNull()?.let { last -> recordTime = last.record_time }
                            it.data?.list?.let { list ->
                                messageBoardData.addAll(list)
                                // Publishes the same mutable list each time, holding every page
                                // loaded since the last refresh.
                                messageBoardListData.value = messageBoardData
                                if (isRefresh) {
                                    if (!ListUtil.isEmpty(list)) {
                                        // Scrolls to the top only on a refresh that returned a
                                        // non-empty page.
                                        smoothScrollToPositionData.value = 0
                                    }
                                }
                            }
                            // The empty state is flagged only when the list is null on a refresh;
                            // an empty list that is not null does not set it.
                            if (it.data?.list == null) {
                                if (isRefresh) {
                                    messageBoardEmpty.value = true
                                }
                            }
                        }
                    }
                    context.dismissLoading()
                }, HttpErrorConsumer { context.dismissLoading() }).addTo(context)
    }

    /**
     * 获取上半部分留言板数据
     */
    fun getFirstHalfMessageBoard(context: BaseActivity?, messageBoardMaxTime: Long) {
        // These items are not merged into messageBoardData; they are published only when the list
        // is non-empty.
        if (context == null) return
        context.showLoading()
        LeagueRepository.getFriendCycleMessageBoard(0, messageBoardMaxTime)
                .subscribe(Consumer {
                    if (!ListUtil.isEmpty(it.data?.list)) {
                        firstHalfMessageBoard.value = it.data?.list
                    }
                    context.dismissLoading()
                }, HttpErrorConsumer { context.dismissLoading() }).addTo(context)
    }

    fun addMessageBoard(context: BaseActivity?, body: MessageBoardBody) {
        if (context == null) return
        context.showLoading()
        // The body is pruned against the current mention state before it is sent.
        LeagueRepository.addMessageBoard(checkMessageBoardBody(body))
                .subscribe(Consumer {
                    context.dismissLoading()
                    // Null data is treated as success: the mention state is cleared and the board
                    // reloads from the start.
                    if (it.data == null) {
                        atNickNameMap.clear()
                        ids?.clear()
                        atNickNames?.clear()
                        getFriendCycleMessageBoard(context, true)
                    }
                    if (it.data?.need_notify_remove == true) {
                        needNotifyRemoveData.value = it.data?.need_notify_remove
                    }
                }, HttpErrorConsumer{ context.dismissLoading() }).addTo(context)
    }

    /**
     * Keeps both lists as given and maps atNickNames[i] to ids[i]. Example: ids [7, 9] with names
     * ["a", "b"] gives a→7 and b→9. atNickNames must have at least as many items as ids, or the
     * indexing throws. If the names are null, nothing changes, and older map entries are never
     * removed here.
     */
    fun addAtNickName(ids: MutableList<Long>, atNickNames: MutableList<String>?) {
        if (atNickNames != null) {
            this.atNickNames = atNickNames
            this.ids = ids
            ids.forEachIndexed { index, it ->
                atNickNameMap[atNickNames[index]] = it
            }
        }
    }

    fun addCycleFriendNotice(context: BaseActivity?, body: CycleFriendNoticeBody) {
        if (context == null) return
        context.showLoading()
        body.friends_cycle_id = friendsCycleId
        LeagueRepository.addCycleFriendNotice(body)
                .subscribe(Consumer {
                    context.dismissLoading()
                    // The toast shows on every successful response, before the flags are checked.
                    BHToastUtil.show("已提醒")
                    if (it.data?.refresh_immediately == true) {
                        EventBus.getDefault().post(RefreshImmediatelyEvent())
                    }
                    if (it.data?.need_notify_remove == true) {
                        needNotifyRemoveData.value = true
                    }
                }, HttpErrorConsumer{ context.dismissLoading() }).addTo(context)
    }

    private fun checkMessageBoardBody(body: MessageBoardBody): MessageBoardBody {
        //用户输入之后，可能删除了@的用户的昵称，所以要删除下参数 ids
        val content = body.content

        atNickNames?.forEach {
            if (content != null) {
                if (!content.contains("@$it ")) {
                    if (atNickNameMap.containsKey(it)) {
                        ids?.remove(atNickNameMap[it])
                    }
                }
            }
        }

        // ids is null if addAtNickName never stored any mentions.
        body.ids = ids
        body.friends_cycle_id = friendsCycleId
        return body
    }
}
