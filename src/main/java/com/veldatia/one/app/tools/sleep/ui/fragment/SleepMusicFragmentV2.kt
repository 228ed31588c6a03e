/*
 * Runs the sleep-music screen: a list of sleep tracks tied to a player from a music service, plus
 * a two-column grid of sleep tool entries. After the view exists, init sets up the toolbar, both
 * lists, the downloader and the player, and loadData runs only once the service hands back an
 * IPlayer. The fetched tracks are merged with the player's existing state, if any, and with local
 * download state, then given to both the player and the adapter. Each player callback refreshes
 * the whole music list. onDestroyView releases the adapter listener and downloader, unbinds, and
 * stops the service only when nothing is playing.
 */
package com.veldatia.one.app.tools.sleep.ui.fragment

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.one.utils.FastJsonUtils
import com.veldatia.core.util.Helper
import com.veldatia.one.R
import com.veldatia.one.app.tools.sleep.helper.SleepMusicConnectHelper
import com.veldatia.one.app.tools.sleep.helper.SleepMusicDownloadHelper
import com.veldatia.one.app.tools.sleep.util.IPlayer
import com.veldatia.one.app.tools.sleep.view.OnItemSleepMusicClickListener
import com.veldatia.one.app.tools.sleep.view.SleepMusicAdapterV2
import com.veldatia.one.datalayer.database.SleepPreference
import com.veldatia.one.datalayer.http.api.PlanApi
import com.veldatia.one.model.sleep.SleepMusic
import com.veldatia.one.model.sleep.SleepMusicHeader
import com.veldatia.one.model.sleep.SleepMusicOrigin
import com.veldatia.one.model.sleep.SleepMusicSong
import com.veldatia.one.ui.SleepToolsHelpAdapter
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.model.SleepToolListRsp
import com.belnofen.common_library.net.OkHttpCallback
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.ViewUtils
import com.umeng.analytics.MobclickAgent

import io.reactivex.functions.Consumer

import org.json.JSONObject

/**
 * Acts as the player's callback, so playback events from the service come back here as list
 * refreshes.
 */
class SleepMusicFragmentV2 : BaseFragment(), IPlayer.Callback {

    private val TAG: String = "SleepMusicFragmentV2"

    private var mMusicAdapter: SleepMusicAdapterV2? = null
    private var mSleepHelpAdapter: SleepToolsHelpAdapter? = null

    /**
     * The screen model built by generateSleepMusicData; the same object is handed to the player
     * and the adapter.
     */
    private var mSleepMusic: SleepMusic? = null

    private var mDownloader: SleepMusicDownloadHelper? = null
    /**
     * Null until the service bind callback delivers it, and set back to null in onDestroyView, so
     * every use is guarded.
     */
    private var mPlayer: IPlayer? = null

    companion object {

        @JvmStatic
        fun newInstance(): SleepMusicFragmentV2 {
            return SleepMusicFragmentV2()
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that view is non-null for the view!! lookups in init.
        init()
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_sleep_music_v2, container, false)
    }

    private fun init() {
        initToolbar()
        initRecyclerView()
        initDownloader()
        initPlayer()
        // Observation follows this fragment's lifecycle; any posted value, true or false,
        // refreshes the list and pauses both playback and countdown if music is playing.
        LiveDataBus.get().with("go_sleep_train", Boolean::class.java)
                .observe(this, object : Observer<Boolean> {
                    override fun onChanged(t: Boolean?) {
                        updateSong()
                        if (mPlayer != null && mPlayer!!.isPlaying) {
                            mPlayer?.pause()
                            mPlayer?.countdownPause()
                        }
                    }
                })
    }

    private fun initToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar_detail)
                .setNavigationIcon(R.drawable.ic_arrow_back_white)
        view!!.findViewById<View>(R.id.appbar_detail)
                .setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0)
        view!!.findViewById<Toolbar>(R.id.toolbar_detail)
                .title = "助眠"
        view!!.findViewById<Toolbar>(R.id.toolbar_detail).setNavigationOnClickListener {
            // Back navigation finishes the hosting activity instead of popping this fragment.
            activity?.finish()
        }
    }

    private fun initRecyclerView() {
        mMusicAdapter = SleepMusicAdapterV2(object : OnItemSleepMusicClickListener {

            // A tap on a different song plays it at the tapped position; a tap on the song already
            // ready toggles pause and resume. For example, if song 0 is ready and song 2 is
            // tapped, play(2) and the countdown start.
            override fun switchMusic(musicSong: SleepMusicSong?, position: Int) {
                if (mPlayer != null && musicSong != null) {
                    Helper.showLog(TAG, "action->切换歌曲:${musicSong.name}")
                    if (musicSong != mPlayer!!.readyPlaySong) {
                        mPlayer?.play(position)
                        mPlayer?.countdownStart()
                        // readyPlaySong is read after play, so the event reports the song the
                        // player has just switched to.
                        if (mPlayer!!.readyPlaySong != null) {
                            MobclickAgent.onEvent(context, "play_sleep_music", mPlayer!!.readyPlaySong!!.id.toString())
                        }
                    } else {
                        // Pausing also pauses the countdown, so the timer only runs while audio
                        // plays.
                        if (mPlayer!!.isPlaying) {
                            mPlayer?.pause()
                            mPlayer?.countdownPause()
                        } else {
                            mPlayer?.play()
                            mPlayer?.countdownStart()
                            if (mPlayer!!.readyPlaySong != null) {
                                MobclickAgent.onEvent(context, "play_sleep_music", mPlayer!!.readyPlaySong!!.id.toString())
                            }
                        }
                    }
                }
            }

            override fun switchCountdown() {
                mPlayer?.countdownSwitch()
            }
        })
        view!!.findViewById<RecyclerView>(R.id.rv_music).apply {
            adapter = mMusicAdapter
            isNestedScrollingEnabled = false
        }

        view!!.findViewById<RecyclerView>(R.id.rv_sleep_help).apply {
            // Sleep tool entries are laid out in two columns.
            layoutManager = GridLayoutManager(activity, 2)
            mSleepHelpAdapter = SleepToolsHelpAdapter()
            adapter = mSleepHelpAdapter
            isNestedScrollingEnabled = false
        }
    }

    private fun initDownloader() {
        mDownloader = SleepMusicDownloadHelper(null)
    }

    private fun initPlayer() {
        SleepMusicConnectHelper.getInstance().apply {
            // The service is started before binding; the listener delivers the player, and data
            // loads only from there so the track list can be merged with the player's state.
            startMusicService()
            bindMusicService(object : SleepMusicConnectHelper.onGetPlayerListener {
                override fun getPlayerListener(player: IPlayer?) {
                    mPlayer = player
                    mPlayer?.addCallback(this@SleepMusicFragmentV2)
                    loadData()
                }
            })
        }
    }

    private fun updateSong() {
        // Redraws every row; no single-item update is made, whichever song or index a callback
        // reports.
        mMusicAdapter?.notifyDataSetChanged()
    }

    override fun onSwitchPrevious(song: SleepMusicSong, index: Int) {
        Helper.showLog(TAG, "callback->上一曲:${song.name}")
        updateSong()
    }

    override fun onSwitchNext(song: SleepMusicSong, index: Int) {
        Helper.showLog(TAG, "callback->下一曲${song.name}")
        updateSong()
    }

    override fun onSwitchMusic(song: SleepMusicSong, index: Int) {
        Helper.showLog(TAG, "callback->选中歌曲${song.name}")
        updateSong()
    }

    override fun onComplete(song: SleepMusicSong?) {
        updateSong()
    }

    override fun onCountdownSwitch(second: Long) {
        updateSong()
    }

    override fun onCountdownChange(remainSecond: Long) {
        updateSong()
    }

    override fun onCountdownEnd() {
        updateSong()
    }

    override fun onPlayStatusChanged(isPlaying: Boolean) {
        updateSong()
    }

    /**
     * Sends two independent requests: the track list, which feeds player and adapter, and the
     * sleep tool list for the grid.
     */
    private fun loadData() {
        PlanApi.getSleepMusics(activity, object : OkHttpCallback() {

            override fun ok(response: JSONObject?) {
                super.ok(response)
                response?.let {
                    val sleepMusicOrigin = FastJsonUtils.fromJson(it, SleepMusicOrigin::class.java)
                    // Nothing is updated when the response holds no songs, or when the player or
                    // downloader is already null because the view was destroyed before the reply
                    // arrived.
                    if (sleepMusicOrigin == null
                            || sleepMusicOrigin.sleep_musics == null
                            || sleepMusicOrigin.sleep_musics!!.size == 0
                            || mPlayer == null || mDownloader == null) {
                        return
                    }
                    // Order matters: the model is built first, then given to the player, then to
                    // the adapter.
                    generateSleepMusicData(sleepMusicOrigin.sleep_musics!!)
                    setMusicDataToPlayer()
                    mMusicAdapter?.setData(mSleepMusic)
                }
            }

        })

        HealthyRepository.getSleepToolList().subscribe(Consumer<SleepToolListRsp> {
            if (it?.data != null) {
                // Only a non-null data list replaces the grid contents; otherwise the grid keeps
                // its previous items.
                mSleepHelpAdapter!!.setData(it.data)
            }
        }, HttpErrorConsumer()).addToOwner(this)
    }

    private fun setMusicDataToPlayer() {
        mPlayer?.setMusicsData(mSleepMusic)
    }

    /**
     * The caller guarantees musicSongs is non-empty, so index 0 is always valid as a fallback.
     */
    private fun generateSleepMusicData(musicSongs: List<SleepMusicSong>) {

        // The player holds no data yet: start from the last recorded song, with remaining and
        // total countdown both taken from the stored countdown time.
        if (mPlayer!!.musicsData == null) {
            val defReadyPlayMusicIndex = getDefReadyPlayMusicIndex(musicSongs)
            mSleepMusic = SleepMusic().apply {
                isPlaying = false
                startIndex = defReadyPlayMusicIndex
                header = generateHeaderData(musicSongs[defReadyPlayMusicIndex],
                        SleepPreference.getInstance().sleepMusicCountdownTime,
                        SleepPreference.getInstance().sleepMusicCountdownTime)
                sleepMusics = generateSongData(musicSongs)
            }
        } else {
            // The player already holds data: keep its playing state and countdown, and find its
            // ready song in the new list by equality.
            mSleepMusic = SleepMusic()
            val indexOf = musicSongs.indexOf(mPlayer!!.musicsData!!.readyPlayMusic)
            // If the player's song is no longer in the list, playback and countdown stop and the
            // first song is used. For example, if the ready song is now at index 3, startIndex is
            // 3 and the cover comes from song 3; if it is absent, both are 0.
            if (indexOf == -1) {
                mPlayer!!.stop()
                mPlayer!!.countdownPause()
            }
            val position = if (indexOf == -1) 0 else indexOf
            mSleepMusic!!.apply {
                isPlaying = mPlayer!!.isPlaying
                startIndex = position
                header = generateHeaderData(musicSongs[position],
                        mPlayer!!.musicsData!!.countdownRemainTime,
                        mPlayer!!.musicsData!!.countdownTotalTime)
                sleepMusics = generateSongData(musicSongs)
            }
        }
    }

    /**
     * The preference stores the last song as JSON; it is parsed and matched by equality, and an
     * empty value or no match gives 0.
     */
    private fun getDefReadyPlayMusicIndex(musicSongs: List<SleepMusicSong>): Int {
        val recordLateMusic = SleepPreference.getInstance().sleepRecordLateMusic
        if (TextUtils.isEmpty(recordLateMusic)) {
            return 0
        }
        val musicSong = FastJsonUtils.fromJson(recordLateMusic, SleepMusicSong::class.java)
        val indexOf = musicSongs.indexOf(musicSong)
        return if (indexOf == -1) 0 else indexOf
    }

    /**
     * Copies the song's cover and the two countdown values into a new header for the top of the
     * list.
     */
    private fun generateHeaderData(music: SleepMusicSong, countdownRemain: Long, countdownTotal: Long): SleepMusicHeader {
        return SleepMusicHeader().apply {
            coverUrl = music.img_url
            countDownRemainingTime = countdownRemain
            countDownTotalTime = countdownTotal
        }
    }

    /**
     * Mutates the given songs in place and returns the same list.
     */
    private fun generateSongData(musicSongs: List<SleepMusicSong>): List<SleepMusicSong> {

        // Maps song id to a file location for downloads that have already completed.
        val beforeDownloadCompleteMusic: Map<Int, String>? = mDownloader!!.beforeDownloadCompleteMusic

        for (song in musicSongs) {
            // A completed download replaces file_url with the stored value and sets status 2.
            if (beforeDownloadCompleteMusic != null && beforeDownloadCompleteMusic.containsKey(song.id)) {
                song.file_url = beforeDownloadCompleteMusic[song.id]
                // already downloaded
                song.status = 2
            } else {
                // Otherwise, progress is looked up by the id as a string; a song with neither
                // record keeps the status and progress it was parsed with.
                val downloadInfo = mDownloader!!.getDownloadProgress(song.id.toString())
                if (downloadInfo != null) {
                    song.progress = downloadInfo.progress
                    // still downloading
                    song.status = 1
                }
            }
        }
        return musicSongs
    }

    /**
     * The adapter listener is removed and the downloader released before the service is unbound.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mMusicAdapter != null) {
            mMusicAdapter?.removeListener()
            mMusicAdapter = null
        }
        if (mDownloader != null) {
            mDownloader?.release()
            mDownloader = null
        }
        SleepMusicConnectHelper.getInstance().apply {
            unbindMusicService()
            if (mPlayer != null) {
                // The callback is removed so this fragment gets no more events once its views are
                // gone.
                mPlayer!!.removeCallback(this@SleepMusicFragmentV2)
                // The service is stopped only when nothing is playing, so playback started here
                // can continue after the screen closes.
                if (!mPlayer!!.isPlaying) {
                    SleepMusicConnectHelper.getInstance().stopMusicService()
                }
                mPlayer = null
            }
        }
    }
}
