/*
 * Shows server-provided bullet comments as right-to-left scrolling items in a DanmakuView, each
 * tagged with a circular avatar loaded through Glide, and feeds floating notice popups from the
 * same polled data. onCreate configures the danmaku context and then the view, so the view must be
 * assigned beforehand or its setup is skipped. It then calls checkFriendsCycle, which starts a
 * polling loop in getNewCycleMessages that reschedules itself at the server-given rate. New
 * bullets wait in a cache until checkCache finds nothing scrolling and the page current. The flags
 * hasScroll, hasHomeTab and hasCurrentPage, set by draw callbacks, show/hide and lifecycle calls,
 * decide pausing, resuming and hiding.
 */
package com.veldatia.one.app.companionCircle.bean

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.provider.Settings
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.util.Log
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.one.R
import com.veldatia.one.app.companionCircle.event.JoinCycleEvent
import com.veldatia.one.app.companionCircle.event.MessageBoardRefreshEvent
import com.veldatia.one.app.home.ui.view.BarrageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.belnofen.common_library.base.helper.BaseHelper
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.companionCircle.CircleBulletScreenList
import com.belnofen.common_library.model.companionCircle.CircleNoticeList
import com.belnofen.common_library.model.companionCircle.NewCycleMessagesResp
import com.belnofen.common_library.net.repository.LeagueRepository
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.floatAction.FloatActionController
import com.belnofen.common_library.widgets.floatAction.FloatLayout
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit
import master.flame.danmaku.controller.DrawHandler
import master.flame.danmaku.controller.IDanmakuView
import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.DanmakuTimer
import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.IDisplayer
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.model.android.DanmakuContext
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
import master.flame.danmaku.ui.widget.DanmakuView

/**
 * @des 圈子-弹幕 和 好友圈
 */
class BarrageHelper(activity: Activity) : BaseHelper(activity) {
    /**
     * Public so the host can assign it before onCreate; every later call acts only when it is
     * non-null, and onDestroy sets it back to null.
     */
    var barrageView: DanmakuView? = null
    private var barrageContext: DanmakuContext? = null
    private var parser: BaseDanmakuParser? = null
    private var disposable: Disposable? = null
    /**
     * True from the first shown item until the view reports that drawing finished; it stands for
     * "bullets are on screen".
     */
    private var hasScroll = false
    /**
     * Marks that showBarrage restored the barrage; hideBarrage resets it, and onPause and onResume
     * pause or resume only while it is set.
     */
    private var hasHomeTab = false
    /**
     * True while the host page is visible; checkCache will not start new bullets otherwise.
     */
    private var hasCurrentPage = false

    /**
     * Items being posted right now; filled from the cache by checkCache and cleared when the last
     * index is posted.
     */
    private val bulletScreenList = ArrayList<CircleBulletScreenList>()
    /**
     * Items received from polls but not yet shown; it keeps growing across polls while checkCache
     * declines to run.
     */
    private val bulletScreenCacheList = ArrayList<CircleBulletScreenList>()
    /**
     * Notices held back while a floating popup is already allowed, handed over on a later poll.
     */
    private val circleNoticeCacheList = ArrayList<CircleNoticeList>()

    /**
     * Guards so that repeated checkFriendsCycle calls start the polling loop only once.
     */
    private var hasFriendsCycle = false
    /**
     * Last seen server times; a change triggers the matching EventBus event, so starting from 0
     * the first non-zero time posts one.
     */
    private var joinMaxTime: Long = 0
    private var messageBoardMaxTime: Long = 0
    /**
     * Seconds between polls, taken from the last successful response; while it is still 0 a failed
     * request schedules no retry.
     */
    private var pollRate: Long = 0

    fun showBarrage() {
        hasCurrentPage = true
        // Restores once per visit: toast, show and resume run only if bullets were scrolling and
        // the barrage is not already restored, while with nothing scrolling the view is kept
        // hidden.
        if (hasScroll && !hasHomeTab) {
            hasHomeTab = true
            barrageView?.let {
                BHToastUtil.show("恢复弹幕")
                it.show()
                it.resume()
            }
        } else if (!hasScroll) {
            barrageView?.hide()
        }
    }

    /**
     * Pauses and hides when bullets are scrolling, otherwise only hides; either way hasHomeTab is
     * cleared so the next showBarrage may restore again.
     */
    fun hideBarrage() {
        hasCurrentPage = false
        if (hasScroll) {
            barrageView?.let {
                BHToastUtil.show("暂停弹幕")
                it.pause()
                it.hide()
            }
        } else {
            barrageView?.hide()
        }
        hasHomeTab = false
    }

    override fun onCreate() {
        //设置最大显示行数  //滚动弹幕最大显示4行
        val maxLinesPair = HashMap<Int, Int>()
        // At most 4 rows of right-to-left scrolling items.
        maxLinesPair[BaseDanmaku.TYPE_SCROLL_RL] = 4
        //设置是否禁止重叠
        val overlappingEnablePair = HashMap<Int, Boolean>()
        // Overlap prevention is set for both scrolling and fixed-top items.
        overlappingEnablePair[BaseDanmaku.TYPE_SCROLL_RL] = true
        overlappingEnablePair[BaseDanmaku.TYPE_FIX_TOP] = true
        barrageContext = DanmakuContext.create()
        barrageContext?.run {
            setDanmakuStyle(IDisplayer.DANMAKU_STYLE_NONE, 3f)
                    ?.setDuplicateMergingEnabled(false)
                    ?.setScrollSpeedFactor(1.2f)
                    ?.setScaleTextSize(1.0f)
                    ?.setCacheStuffer(BarrageView(mActivity), mCacheStufferAdapter)
                    ?.setMaximumLines(maxLinesPair)
                    ?.preventOverlapping(overlappingEnablePair)
                    ?.setDanmakuMargin(50)
        }

        barrageView?.run {
            // The parser yields an empty set, so every item comes from later addDanmaku calls.
            parser = object : BaseDanmakuParser() {
                override fun parse(): Danmakus {
                    return Danmakus()
                }
            }
            //设置回调
            setCallback(object : DrawHandler.Callback {
                override fun updateTimer(timer: DanmakuTimer) {}

                // No items are left on screen, which lets the next checkCache start a new batch.
                override fun drawingFinished() {
                    hasScroll = false
                }

                override fun danmakuShown(danmaku: BaseDanmaku) {
                    hasScroll = true
                    Log.d("DFM", "danmakuShown(): text=" + danmaku.text)
                }

                // Playback begins only once the view reports it is prepared.
                override fun prepared() {
                    start()
                }
            })
            setOnDanmakuClickListener(object : IDanmakuView.OnDanmakuClickListener {
                // Consumes the click when the view reports at least one item under it; no other
                // action follows.
                override fun onDanmakuClick(latest: IDanmakus): Boolean {
                    val last = latest.last()
                    return last != null
                }

                override fun onDanmakuLongClick(latest: IDanmakus): Boolean {
                    return false
                }

                override fun onViewClick(view: IDanmakuView): Boolean {
                    return false
                }
            })

            // Prepare comes after the callback is set, because prepared() is what calls start().
            prepare(parser, barrageContext)
            showFPS(false)
            enableDanmakuDrawingCache(true)
        }
        // Polling starts only after the context and view are configured.
        checkFriendsCycle()
    }

    internal fun initAppRemind(remind: Boolean) {
        if (remind) {
            FloatActionController.getInstance().setAllowFloatingPopups(true)
            // On Android M and later, with an activity present, the service starts only if overlay
            // permission is granted; otherwise it starts without a check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mActivity != null) {
                if (Settings.canDrawOverlays(mActivity.applicationContext)) {
                    FloatActionController.getInstance().startMonkServer(mActivity)
                }
            } else {
                FloatActionController.getInstance().startMonkServer(mActivity)
            }
        } else {
            FloatActionController.getInstance().setAllowFloatingPopups(false)
            FloatActionController.getInstance().stopMonkServer(mActivity)
        }
    }

    /**
     * A property initialized with the object, so it already exists when onCreate passes it to
     * setCacheStuffer.
     */
    private val mCacheStufferAdapter = object : BaseCacheStuffer.Proxy() {
        override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {

        }

        // Dropping the tag lets the avatar drawable be released together with the item.
        override fun releaseResource(danmaku: BaseDanmaku) {
            // 释放弹幕持有的头像
            danmaku.tag = null
        }
    }

    /**
     * Pauses only a barrage that showBarrage restored; an unrestored view is left as it is.
     */
    override fun onPause() {
        hasCurrentPage = false
        barrageView?.run {
            if (isPrepared && hasHomeTab) {
                pause() //暂停弹幕
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hasCurrentPage = true
        barrageView?.run {
            if (isPrepared && isPaused) {
                // Resume needs the view prepared and paused, bullets having been scrolling, and
                // the barrage restored by showBarrage.
                if (hasScroll && hasHomeTab) {
                    resume()
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the pending poll timer before the view is released.
        dispose()
        barrageView?.run {
            release()
            barrageView = null
        }
        super.onDestroy()
    }


    /**
     * Each avatar loads asynchronously, so items are posted as loads complete, while the index
     * still fixes each item's scheduled time.
     */
    private fun addBulletScreen() {
        mActivity?.let {
            bulletScreenList.forEachIndexed { index, list ->
                Glide.with(it).load(list.avatar).asBitmap()
                        .error(R.drawable.img_default_avatar)
                        .centerCrop()
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
                                val drawable = RoundedBitmapDrawableFactory.create(mActivity.resources, resource)
                                drawable.isCircular = true
                                // Each item is a right-to-left scrolling danmaku whose tag carries
                                // the circular avatar.
                                val partium = barrageContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
                                partium?.tag = drawable
                                postBullet(partium, list, index)
                            }

                            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                super.onLoadFailed(e, errorDrawable)
                                // A failed avatar load still posts the item, just without an
                                // avatar tag.
                                val partium = barrageContext?.mDanmakuFactory?.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL)
                                partium?.tag = null
                                postBullet(partium, list, index)
                            }
                        })
            }
        }


    }

    internal fun postBullet(danmaku: BaseDanmaku?, data: CircleBulletScreenList, index: Int) {
        danmaku?.text = "${data.content}"
        danmaku?.padding = 5
        //属于滚动弹幕最低优先级
        danmaku?.priority = 0
        danmaku?.isLive = false
        barrageView?.let {
            // Staggers items by 300 per index after the view's current time: index 0 shows now,
            // index 3 at currentTime + 900.
            danmaku?.time = it.currentTime + index * 300
        }

        parser?.let {
            val disp = it.displayer
            // Text size scales with screen density: at density 3.0 it is 12 × 2.4 = 28.8, at 2.0
            // it is 16.8.
            danmaku?.textSize = 12f * (disp.density - 0.6f)
        }

        danmaku?.textColor = Color.WHITE
        danmaku?.textShadowColor = 0

        barrageView?.addDanmaku(danmaku)

        // Clears both lists when the item with the last index is posted, using the list size at
        // that moment, so the cached items count as shown.
        if (index == (bulletScreenList.size - 1)) {
            bulletScreenList.clear()
            bulletScreenCacheList.clear()
        }

    }

    /**
     * 判断用户是否有好友圈, 防止重复请求, 如果有好友圈则进行下一步
     */
    fun checkFriendsCycle() {
        // Only a positive has_friends_cycle starts polling, and only the first time.
        val subscribe = LeagueRepository.checkFriendsCycle()
                .subscribe(Consumer { resp ->
                    if (resp != null && resp.data != null && resp.data!!.has_friends_cycle) {
                        if (!hasFriendsCycle) {
                            hasFriendsCycle = true
                            getNewCycleMessages()
                        }
                    }
                }, HttpErrorConsumer())
        subscribe.addTo(mActivity)
    }

    /**
     * 获取圈子消息
     */
    fun getNewCycleMessages() {
        // Cancels any pending timer so that two polling loops do not run together.
        dispose()
        val subscribe = LeagueRepository.getNewCycleMessages()
                .subscribe(Consumer { resp: NewCycleMessagesResp? ->
                    resp?.data?.run {
                        // With the switch on, new items join the cache, an existing cache is
                        // retried when none are new, and otherwise the view is hidden; with the
                        // switch off the view is hidden too.
                        if (bullet_screen_switch) {
                            if (!ListUtil.isEmpty(bullet_screen_list)) {
                                bullet_screen_list?.let { bulletScreenCacheList.addAll(it) }
                                checkCache()
                            } else if (!ListUtil.isEmpty(bulletScreenCacheList)) {
                                checkCache()
                            } else {
                                barrageView?.hide()
                            }
                        } else {
                            barrageView?.hide()
                        }

                        // A changed join time posts JoinCycleEvent; for example a stored 0 and a
                        // received 1200 posts one event and stores 1200.
                        if (join_max_time != joinMaxTime) {
                            EventBus.getDefault().post(JoinCycleEvent())
                            joinMaxTime = join_max_time
                        }

                        // Posts a MessageBoardRefreshEvent carrying the previously stored time,
                        // then stores the new one.
                        if (messageBoardMaxTime != message_board_max_time) {
                            EventBus.getDefault().post(MessageBoardRefreshEvent(messageBoardMaxTime))
                            messageBoardMaxTime = message_board_max_time
                        }

                        if (cycle_remind_pop_switch) {
                            // While a popup is already allowed, new notices are only cached;
                            // otherwise the cache and any new notices move into
                            // FloatLayout.noticeList and the service starts, and with no new
                            // notices and an empty cache nothing happens.
                            if (FloatActionController.getInstance().hasAllowFloating()) {
                                Log.e("notice_list", "当前显示中")
                                if (!ListUtil.isEmpty(notice_list)) {
                                    circleNoticeCacheList.addAll(notice_list)
                                }
                            } else if (ListUtil.isEmpty(notice_list)) {
                                if (!ListUtil.isEmpty(circleNoticeCacheList)) {
                                    Log.e("notice_list", "当前未显示，数据为空")
                                    FloatLayout.noticeList.addAll(circleNoticeCacheList)
                                    circleNoticeCacheList.clear()
                                    initAppRemind(true)
                                }
                            } else {
                                Log.e("notice_list", "当前未显示，有数据")
                                if (!ListUtil.isEmpty(circleNoticeCacheList)) {
                                    FloatLayout.noticeList.addAll(circleNoticeCacheList)
                                    circleNoticeCacheList.clear()
                                }
                                FloatLayout.noticeList.addAll(notice_list)
                                initAppRemind(true)
                            }

                        } else {
                            // With the switch off the popup service is stopped.
                            initAppRemind(false)
                        }
                        dispose()

                        // 按服务端返回的间隔轮询
                        pollRate = rate.toLong()
                        // Schedules the next poll after rate seconds on the main thread, so rate
                        // 30 polls again in 30 s; the callback cancels the timer before polling.
                        disposable = Observable.timer(pollRate, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { dispose()
                                    getNewCycleMessages()
                                })

                    }
                }, HttpErrorConsumer({
                    // On error, retries after the last known rate; before any successful response
                    // pollRate is 0 and polling stops.
                    if (pollRate > 0) {
                        dispose()
                        disposable = Observable.timer(pollRate, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer { getNewCycleMessages() })
                    }
                }))

        subscribe.addTo(mActivity)
    }

    //没有弹幕了,切没有页面没有滚动,恢复显示弹幕
    internal fun checkCache() {
        // New bullets start only when nothing is scrolling and the page is visible; otherwise they
        // stay cached until a later poll calls this again.
        if (!hasScroll && hasCurrentPage) {
            bulletScreenList.addAll(bulletScreenCacheList)
            barrageView?.show()
            addBulletScreen()
        }
    }

    /**
     * Cancels the poll timer if it is still pending and does nothing when none was set.
     */
    internal fun dispose() {
        disposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
