/*
 * Plays back a recorded live session. The route supplies the room type, session id and video id.
 * initData requests the room detail, and the observer shows the result in the anchor view. It then
 * starts the player with a model whose fileId is the injected video id. Reloading the player
 * repeats both the detail request and playback, and the lifecycle callbacks resume, pause, release
 * and reset the player.
 */
package com.veldatia.one.app.live.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.live_library.widget.player.ISuperPlayerCallback
import com.veldatia.live_library.widget.player.SuperPlayerModel
import com.veldatia.live_library.widget.player.SuperPlayerVideoId
import com.veldatia.one.R
import com.veldatia.one.databinding.ActivityLiveReplayBinding
import kotlin.jvm.JvmField

@Route(path = "/live_av/live_replay_activity")
class LiveReplayActivity : BaseLiveActivity() {

    private lateinit var binding: ActivityLiveReplayBinding

    @Autowired(name = "room_type")
    @JvmField
    var roomType: String = ""

    @Autowired(name = "room_session_id")
    @JvmField
    var roomSessionId = ""

    @Autowired(name = "live_room_video_id")
    @JvmField
    var videoId = ""

    private val model =  SuperPlayerModel()
    override fun getLayoutView(): View? {
        // Inflates only on the first call, so every later call returns the same root that binding,
        // the click target and the player callback refer to.
        if (!::binding.isInitialized) {
            binding = ActivityLiveReplayBinding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }

    override fun observeData() {
        super.observeData()
        observe(mVm.liveRoomDetailData, this) { data ->
            data?.data?.let {
                binding.layoutAnchor.setData(it)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        // This must come first because it runs the route injection; without it roomSessionId,
        // roomType and videoId would still hold empty strings when used below.
        super.initData(savedInstanceState)
        mVm.getLiveRoomDetail(roomSessionId, roomType)
        binding.click = this
        model.appId = 0 // 点播服务 appId
        model.videoId = SuperPlayerVideoId()
        model.videoId.fileId = videoId
        binding.superplayerView.playWithModel(model)
        binding.superplayerView.setPlayerViewCallback(object : ISuperPlayerCallback {
            override fun onReLoad() {
                    // A reload fetches the anchor detail again and replays the same model, so the
                    // header and the video refresh together.
                    mVm.getLiveRoomDetail(roomSessionId, roomType)
                    binding.superplayerView.playWithModel(model)
            }
        })
    }

    override fun onClick(v: View?) {
        if (!isValid(v)) {
            return
        }
        when (v?.id) {
            R.id.ivClose -> {
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        binding.superplayerView.onResume();
        super.onResume()
    }

    override fun onPause() {
        binding.superplayerView.onPause();
        super.onPause()
    }

    override fun onDestroy() {
        binding.superplayerView.release();
        binding.superplayerView.resetPlayer();
        super.onDestroy()
    }

    override fun getLayoutRes() = R.layout.activity_live_replay
}
