/*
 * A video player overlay that shows a post's author, time, body and comment, praise and favorite
 * actions, plus a replay button once playback ends. The host calls updateUI with a PostViewModel,
 * which binds the text and attaches click handlers that capture that model. Praise and favorite
 * clicks send a request and change the shared baseVM and the CheckBox only in the ok callback.
 * Switching to fullscreen hides the post details, and player events show or hide the replay
 * button.
 */
package com.veldatia.one.player.cover

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.TextUtil
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.one.R
import com.veldatia.one.router.AccountRouter
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.status.TimelineCommentListActivity
import com.veldatia.one.app.discover.ui.activity.UserTimelineActivity
import com.veldatia.one.datalayer.http.api.FavoriteApi
import com.veldatia.core.util.BHToastUtil
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.StatusApi
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

class TimelineControllerCover(context: Context) : BaseControllerCover(context) {
    override fun onCreateCoverView(context: Context): View {
        // Inflated with a null root, so the layout is not attached to any parent here.
        return View.inflate(context, R.layout.layout_timeline_controller_view, null)
    }

    override fun onReceiverBind() {
        super.onReceiverBind()
        // The replay button asks the base cover to restart playback and hides itself at once,
        // without waiting for the next player event.
        view.findViewById<View>(R.id.img_replay).setOnClickListener {
            requestReplay(null)
            setPlayCompleteState(false)
        }
    }

    override fun setSwitchScreenIcon(isFullScreen: Boolean) {
        super.setSwitchScreenIcon(isFullScreen)
        // The view is null-checked here, unlike in onReceiverBind. Only the post's own views are
        // hidden in fullscreen; the controls from the base cover keep their visibility.
        view?.let {
            val visibility = if (isFullScreen) View.GONE else View.VISIBLE
            it.findViewById<View>(R.id.tv_body).visibility = visibility
            it.findViewById<View>(R.id.layout_action).visibility = visibility
            it.findViewById<View>(R.id.img_avatar).visibility = visibility
            it.findViewById<View>(R.id.tv_nickname).visibility = visibility
            it.findViewById<View>(R.id.tv_post_time).visibility = visibility
        }
    }

    override fun onPlayerEvent(eventCode: Int, bundle: Bundle?) {
        super.onPlayerEvent(eventCode, bundle)
        // Every event other than the completion code hides the replay button, so it shows only
        // until the next event arrives.
        when (eventCode) {
            -99016 ->
                //播放完成
                setPlayCompleteState(true)
            else -> setPlayCompleteState(false)
        }
    }

    private fun setPlayCompleteState(state: Boolean) {
        view.findViewById<View>(R.id.img_replay).visibility = if (state) View.VISIBLE else View.GONE
    }

    /**
     * Each call replaces every click listener, so clicks act on the model passed in the most
     * recent call. Each lookup is null-safe, so a view missing from the layout is skipped.
     */
    fun updateUI(data: PostViewModel) {
        view?.let {
            it.findViewById<ImageView>(R.id.img_avatar)?.load(data.baseVM.avatarUrl, isCircle = true)
            TextUtil.safeSetText(it.findViewById(R.id.tv_nickname), data.baseVM.nickname)
            TextUtil.safeSetText(it.findViewById(R.id.tv_post_time), data.baseVM.postTime)
            it.findViewById<TextView>(R.id.tv_body)?.let { textView -> textView.text = data.baseVM.bodyRichText }
            // A count of zero shows the label instead of a number. For example, commentCount 0
            // shows "评论" and commentCount 12 shows "12". The praise and favorite boxes follow the
            // same rule.
            it.findViewById<TextView>(R.id.tv_comment_count)?.let { textView ->
                textView.text = if (data.baseVM.commentCount == 0) "评论" else data.baseVM.commentCount.toString()
                //评论
                textView.setOnClickListener {
                    TimelineCommentListActivity.start(it.context, data.baseVM.id, null, true)
                }
            }
            it.findViewById<CheckBox>(R.id.cb_praise)?.let { checkBox ->
                //点赞数量
                checkBox.text = if (data.baseVM.praiseCount == 0) "赞" else data.baseVM.praiseCount.toString()
                //是否已点赞
                checkBox.isChecked = data.baseVM.praised
                // The listener captures both the model and this box, so the network callback can
                // update them later.
                checkBox.setOnClickListener { clickPraise(it.context, data, checkBox) }
            }
            it.findViewById<CheckBox>(R.id.cb_favor)?.let { checkBox ->
                //收藏数量
                checkBox.text = if (data.baseVM.favorCount == 0) "收藏" else data.baseVM.favorCount.toString()
                //是否已收藏
                checkBox.isChecked = data.baseVM.favored
                checkBox.setOnClickListener { clickFavor(it.context, data, checkBox) }
            }
            // One listener is shared by the avatar, nickname and time. A nickname equal to the
            // logged-in user's user_name opens the user's own timeline; any other nickname opens
            // that user's timeline.
            View.OnClickListener {
                if (TextUtils.equals(data.baseVM.nickname, UserRepository.getUser().user_name)) {
                    AccountRouter.toMyTimelineActivity()
                } else {
                    UserTimelineActivity.start(it.context, data.baseVM.nickname)
                }
            }.let { clickListener ->
                it.findViewById<ImageView>(R.id.img_avatar)?.setOnClickListener(clickListener)
                it.findViewById<TextView>(R.id.tv_nickname)?.setOnClickListener(clickListener)
                it.findViewById<TextView>(R.id.tv_post_time)?.setOnClickListener(clickListener)
            }
        }
    }

    /**
     * 点赞
     *
     */
    private fun clickPraise(context: Context, data: PostViewModel, checkBox: CheckBox?) {
        // The branch follows the model's praised flag, not the box's checked state, which the
        // CheckBox has already toggled on click; the box is set back to the model's state here, and
        // the model and the box change only in the server's ok callback.
        checkBox?.isChecked = data.baseVM.praised
        // The request is chosen by the model flag: true removes the praise, false adds it.
        if (data.baseVM.praised) {
            StatusApi.deleteFeedbacks(context, data.baseVM.id, object : OkHttpCallback() {
                override fun ok(`object`: JSONObject) {
                    super.ok(`object`)
                    data.baseVM.praised = false
                    // Decrementing before formatting means a count going from 1 to 0 shows "赞"
                    // again.
                    data.baseVM.praiseCount--
                    checkBox?.isChecked = false
                    checkBox?.text = if (data.baseVM.praiseCount == 0) "赞" else data.baseVM.praiseCount.toString()
                }
            })
        } else {
            StatusApi.putFeedbacks(context, data.baseVM.id, object : OkHttpCallback() {
                override fun ok(`object`: JSONObject) {
                    super.ok(`object`)
                    // A non-empty "body" string in the response is shown as a toast. Three
                    // analytics events are then logged before the model is updated.
                    if (!TextUtils.isEmpty(`object`.optString("body"))) BHToastUtil.show(`object`.optString("body"))
                    MobclickAgent.onEvent(context, "status_addAttitudeOK")
                    MobclickAgent.onEvent(context, "status_addInteractOK")
                    MobclickAgent.onEvent(context, "mine_allRecordOK")
                    data.baseVM.praised = true
                    data.baseVM.praiseCount++
                    checkBox?.isChecked = true
                    checkBox?.text = if (data.baseVM.praiseCount == 0) "赞" else data.baseVM.praiseCount.toString()
                }
            })
        }
    }

    /**
     * 收藏
     *
     */
    private fun clickFavor(context: Context, data: PostViewModel, checkBox: CheckBox?) {
        // Branches on the model's favored flag. The box keeps whatever checked state the click
        // gave it until an ok callback sets it explicitly.
        if (data.baseVM.favored) {
            FavoriteApi.deleteFavoritePost(data.baseVM.id, object : OkHttpCallback() {
                override fun ok(`object`: JSONObject) {
                    super.ok(`object`)
                    data.baseVM.favored = false
                    // For example, a favorCount of 1 becomes 0, so the label falls back to "收藏".
                    data.baseVM.favorCount--
                    checkBox?.isChecked = false
                    checkBox?.text = if (data.baseVM.favorCount == 0) "收藏" else data.baseVM.favorCount.toString()
                }
            }, context)
        } else {
            // FavoriteApi takes the context as its last argument, whereas StatusApi takes it
            // first.
            FavoriteApi.addFavoritePost(data.baseVM.id, object : OkHttpCallback() {
                override fun ok(`object`: JSONObject) {
                    super.ok(`object`)
                    data.baseVM.favored = true
                    data.baseVM.favorCount++
                    checkBox?.isChecked = true
                    checkBox?.text = if (data.baseVM.favorCount == 0) "收藏" else data.baseVM.favorCount.toString()
                }
            }, context)
        }
    }
}
