/*
 * Plays a vertically paged list of videos that starts with the post handed over by actionStart
 * through the static postDataHolder, which onCreate, initRecyclerView and loadVideoListData all
 * read. onCreate seeds the RecyclerView with that post, registers this screen with the shared
 * AssistPlayer for player and receiver events, and requests recommended videos page by page as the
 * user scrolls. When playback finishes in portrait, a three-second timer scrolls to and plays the
 * next item unless a scroll cancels it first. Orientation changes move the shared player between
 * the list and a full-screen container, adding a gesture cover only in landscape. clean undoes the
 * registrations and cancels any pending timer.
 */
package com.veldatia.one.player

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.datalayer.utils.IOtoUITransformer
import com.veldatia.core.widgets.recycleview.LayoutManagerUtil
import com.veldatia.core.widgets.refresh.RcvLoadMoreListener
import com.veldatia.one.R
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.player.cover.GestureCover
import com.veldatia.one.player.cover.TimelineControllerCover
import com.veldatia.one.utils.SystemBarHelper
import com.kk.taurus.playerbase.event.OnPlayerEventListener
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.model.account.Post
import com.belnofen.common_library.net.StatusRepository
import com.veldatia.core.player.AssistPlayer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class VideoListPlayActivity : BaseActivity(), OnReceiverEventListener, OnPlayerEventListener {

    /**
     * Set only in onConfigurationChanged from the new orientation; it decides what back does,
     * whether auto-advance runs, and where attachPlayer puts the player.
     */
    private var isLandScape: Boolean = false

    /**
     * Holds the pending auto-advance timer so a new finish event, any scroll state change or clean
     * can cancel it.
     */
    private var playNextDisposable: Disposable? = null

    /**
     * Page size sent with each request and compared with the size of each returned page.
     */
    private val count = 10

    /**
     * One-based page index: it goes up before each load-more request and comes back down on
     * failure, so the next attempt asks for the same page.
     */
    private var page = 1

    /**
     * Fired by the scroll listener that initRecyclerView registers; the page is advanced before
     * the request reads it.
     */
    private val rcvLoadMoreListener = RcvLoadMoreListener {
        page++
        loadVideoListData()

    }

    /**
     * In landscape, back only asks for portrait; the resulting configuration change moves the
     * player back into the list, and the screen stays open.
     */
    override fun onBackPressed() {
        if (isLandScape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        clean()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (postDataHolder == null) {
            finish()
        }
        setContentView(R.layout.activity_video_list_play)
        hideAppBar()
        SystemBarHelper.immersiveStatusBar(this)
        initRecyclerView()
        //接受事件分发
        AssistPlayer.get().addOnReceiverEventListener(this)
        AssistPlayer.get().addOnPlayerEventListener(this)

        // The first request uses page 1 for the starting post's id.
        loadVideoListData()
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            // playback finished: move on to the next video after a short delay
            -99016 -> {
                // The next index is the current play position plus one, used only in portrait and
                // only when it is inside the adapter; with 5 items and position 4 playing, 5 is
                // not below 5, so nothing is scheduled.
                val adapter =
                    findViewById<RecyclerView>(R.id.recyclerView).adapter as VideoListPlayAdapter
                val listPlayHelper = adapter.listPlayHelper
                if (!isLandScape) {
                    val i = listPlayHelper.getCurrentPlayPosition() + 1
                    if (i < findViewById<RecyclerView>(R.id.recyclerView).adapter.itemCount) {
                        // Only one auto-advance may be pending, so any earlier timer is dropped
                        // first.
                        cancelPlayNextTask()
                        playNextDisposable = Observable.timer(3, TimeUnit.SECONDS)
                            .compose(bindToLifecycle())
                            .compose(IOtoUITransformer())
                            .subscribe(object : Consumer<Long> {

                                @Throws(Exception::class)
                                override fun accept(aLong: Long?) {
                                    // The scroll starts first and playback of the same index is
                                    // posted 100 ms later rather than started at once.
                                    findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(i)
                                    findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
                                        listPlayHelper.playPosition(
                                            i,
                                            false
                                        )
                                    }, 100)
                                }
                            }, object : Consumer<Throwable> {

                                @Throws(Exception::class)
                                override fun accept(throwable: Throwable?) {

                                }
                            })
                    }
                }

            }
        }
    }

    /**
     * One code flips the requested orientation from the current isLandScape value; the other is
     * handled exactly like the back button.
     */
    override fun onReceiverEvent(eventCode: Int, bundle: Bundle?) {
        when (eventCode) {
            -104 -> {
                //全屏
                requestedOrientation =
                        if (isLandScape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            -100 -> {
                onBackPressed()
            }
        }
    }

    /**
     * Returns without a request when there is no starting post, since its id keys the
     * recommendation list.
     */
    private fun loadVideoListData() {
        if (postDataHolder == null) return

        StatusRepository.listRecommendVideo(postDataHolder!!.baseVM.id, page, count)
            .compose(bindToLifecycle())
            .filter(object : Predicate<List<Post>> {

                @Throws(Exception::class)
                override fun test(list: List<Post>): Boolean {
                    // An empty page stops here, so the subscriber never runs: nothing is added and
                    // loadComplete is not called.
                    return !list.isEmpty()
                }
            })
            .map(object : Function<List<Post>, List<PostViewModel>> {

                @Throws(Exception::class)
                override fun apply(list: List<Post>): List<PostViewModel> {
                    val postViewModelList = ArrayList<PostViewModel>()
                    for (post in list) {
                        // Every post in the page gets the same belong tag.
                        postViewModelList.add(PostViewModel(post, "belong_ui_choiceness"))
                    }
                    return postViewModelList
                }
            })
            .subscribe(object : Consumer<List<PostViewModel>> {

                @Throws(Exception::class)
                override fun accept(modelList: List<PostViewModel>) {
                    // loadComplete is called only when a full page of 10 came back; a shorter page
                    // skips it.
                    if (modelList.size == count) {
                        rcvLoadMoreListener.loadComplete()
                    }
                    val adapter =
                        findViewById<RecyclerView>(R.id.recyclerView).adapter as VideoListPlayAdapter
                    // New items are appended after those already in the adapter, starting with the
                    // seeded post.
                    adapter.addAll(modelList)
                }


            }, HttpErrorConsumer {
                // On failure the page goes back by one, never below 1, and loadComplete is still
                // called.
                if (page > 1) page--
                rcvLoadMoreListener.loadComplete()
            })


    }

    /**
     * The list starts with only the starting post; the scroll listener below looks items up in
     * this local list by position.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val list = ArrayList<PostViewModel>()
        if (postDataHolder == null) {
            finish()
            return
        }
        list.add(postDataHolder!!)
        val videoAdapter = VideoListPlayAdapter(list, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = videoAdapter
        // PagerSnapHelper settles each fling on a single item, so the first visible position is
        // the item on screen.
        PagerSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every scroll state change cancels a pending auto-advance, so the user's own
                // scrolling wins over the timer.
                cancelPlayNextTask()
                // 0 is RecyclerView's idle state: the controller cover is updated only after the
                // scroll settles, and positions outside the list are ignored.
                if (newState == 0) {
                    val firstVisibleItemPosition =
                        LayoutManagerUtil.getFirstVisibleItemPosition(recyclerView?.layoutManager)
                    if (firstVisibleItemPosition < 0 || firstVisibleItemPosition > list.size - 1) return
                    val postViewModel = list[firstVisibleItemPosition]
                    // The cover is looked up under the controller_cover key; if it is absent
                    // nothing is updated.
                    val receiver = videoAdapter.receiverGroup
                        .getReceiver<TimelineControllerCover>("controller_cover")
                    receiver?.updateUI(postViewModel)
                }
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(rcvLoadMoreListener)

    }

    /**
     * The screen-on flag and playback are tied together, cleared here and restored in onResume.
     */
    override fun onPause() {
        super.onPause()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AssistPlayer.get().pause()
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        AssistPlayer.get().resume()
        // Resume reattaches the player according to the current orientation.
        attachPlayer()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        attachPlayer()
    }

    /**
     * After attaching, isLandscape is written into the receiver group's shared values.
     */
    private fun attachPlayer() {
        if (isLandScape) {
            attachFullScreen()
        } else {
            attachList()
        }
        val receiverGroup = AssistPlayer.get().getReceiverGroup()
        receiverGroup.getGroupValue().putBoolean("isLandscape", isLandScape)
    }

    private fun attachList() {
        val adapter =
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? VideoListPlayAdapter ?: return

        // List mode drops the gesture cover that attachFullScreen adds, then hands the adapter's
        // receiver group back to the player.
        adapter.receiverGroup
            .removeReceiver(
                "gesture_cover"
            )
        AssistPlayer.get().setReceiverGroup(adapter.receiverGroup)
        adapter.listPlayHelper.attachPlay()

    }

    private fun attachFullScreen() {
        val adapter =
            findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? VideoListPlayAdapter ?: return

        val receiver = GestureCover(this)
        adapter.receiverGroup.addReceiver("gesture_cover", receiver)
        AssistPlayer.get().setReceiverGroup(adapter.receiverGroup)
        // Full screen plays into the listPlayContainer frame instead of a list item.
        AssistPlayer.get().play(findViewById<View>(R.id.listPlayContainer) as FrameLayout?, null, false)
    }

    /**
     * Runs from both onBackPressed and onDestroy, so leaving by back runs it twice.
     */
    private fun clean() {
        val receiverGroup = AssistPlayer.get().getReceiverGroup()
        receiverGroup?.removeReceiver("controller_cover")
        AssistPlayer.get().removeReceiverEventListener(this)
        AssistPlayer.get().removePlayerEventListener(this)
        cancelPlayNextTask()
    }

    private fun cancelPlayNextTask() {
        // Disposes only when a timer exists and is still active.
        if (playNextDisposable != null && !playNextDisposable!!.isDisposed) {
            playNextDisposable!!.dispose()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clean()
    }

    companion object {
        /**
         * Written by actionStart before the activity starts; the shown code never clears it.
         */
        private var postDataHolder: PostViewModel? = null

        /**
         * view.context is cast to Activity for the shared-element transition named share, so this
         * must be called from a view inside an activity.
         */
        fun actionStart(view: View, postViewModel: PostViewModel) {
            val intent = Intent(view.context, VideoListPlayActivity::class.java)
            postDataHolder = postViewModel
            view.context.startActivity(
                intent, ActivityOptionsCompat
                    .makeSceneTransitionAnimation(view.context as Activity, view, "share").toBundle()
            )
        }
    }
}
