/*
 * Runs the sleep-music screen: a list of songs under a header row that shows a cover image and a
 * countdown, driven by a player handed over by a bound music service. Once the player arrives, the
 * song list is fetched and merged with the player's earlier state and with download records. The
 * result goes into mSleepMusic, which is shared by the player and the adapter, and unfinished
 * downloads are then resumed. Taps in the adapter become player or downloader calls, and player
 * and download callbacks come back here to redraw single rows or the whole list. Song rows sit one
 * position after their index in the song list, because row 0 is the header.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.veldatia.one.datalayer.http.api.PlanApi;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicHeader;
import com.veldatia.one.model.sleep.SleepMusicOrigin;
import com.veldatia.one.model.sleep.SleepMusicSong;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicConnectHelper;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicDownloadHelper;
import com.veldatia.one.app.tools.sleep.util.IPlayer;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.ui.adapter.SleepRecordMusicAdapter;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.app.common.widget.ProgressView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SleepRecordMusicFragment extends BaseFragment implements
        Toolbar.OnMenuItemClickListener, SleepRecordMusicAdapter.OnPlayerActionListener,
        IPlayer.Callback, SleepMusicDownloadHelper.Callback {

    private static final String TAG = "SleepRecordMusicFragment";

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.appbar_detail)
    AppBarLayout appbar;
    @BindView(R.id.toolbar_detail)
    Toolbar toolbar;

    /**
     * Stays null until the service binding delivers it. Every action method checks it first, and
     * onDestroyView sets it back to null.
     */
    private IPlayer mPlayer;
    private SleepMusic mSleepMusic;
    private SleepRecordMusicAdapter mAdapter;
    private SleepMusicDownloadHelper mDownloader;

    public static SleepRecordMusicFragment newInstance() {
        return new SleepRecordMusicFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_helper, container, false);
        ButterKnife.bind(this, view);
        // The player is set up last because its callback starts loadData, which needs mAdapter and
        // mDownloader to exist already.
        init();
        return view;
    }

    private void init() {
        initToolbar();
        initRecyclerView();
        initDownloader();
        initPlayer();
    }

    private void initToolbar() {
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_label));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SleepRecordMusicAdapter(this);
        rv.setAdapter(mAdapter);
        // Turns off the change animation, so the frequent notifyItemChanged calls for the
        // countdown and play state redraw rows without a cross-fade.
        rv.getItemAnimator().setChangeDuration(0);
    }

    private void initDownloader() {
        mDownloader = new SleepMusicDownloadHelper(this);
    }

    private void initPlayer() {
        // The service is started as well as bound, so it can outlive this binding. onDestroyView
        // stops it only when nothing is playing.
        SleepMusicConnectHelper.getInstance().startMusicService();
        SleepMusicConnectHelper.getInstance().bindMusicService(new SleepMusicConnectHelper.onGetPlayerListener() {
            @Override
            public void getPlayerListener(IPlayer player) {
                mPlayer = player;
                mPlayer.addCallback(SleepRecordMusicFragment.this);
                // Loading waits for the player because building the model reads the player's
                // current music data.
                loadData();
            }
        });
    }

    private void loadData() {
        PlanApi.getSleepMusics(getActivity(), new JsonCallback(getActivity()) {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // The response can arrive after onDestroyView has set these fields to null.
                // Returning here leaves the torn-down screen untouched.
                if (response == null || mPlayer == null || mDownloader == null || mAdapter == null) {
                    return;
                }
                SleepMusicOrigin musicOrigin = FastJsonUtils.fromJson(response, SleepMusicOrigin.class);
                // A missing or empty song list leaves the screen as it is. It also keeps
                // sleepMusics.get(index) from running on an empty list.
                if (musicOrigin == null || musicOrigin.sleep_musics == null || musicOrigin.sleep_musics.size() == 0) {
                    return;
                }
                // The order matters: first build the model, then give it to the player and the
                // adapter, then redraw. Resuming downloads comes last because it reads the
                // statuses that generateSongData set.
                generateSleepMusicData(musicOrigin.sleep_musics);
                setMusicDataToPlayer();
                setMusicDataToRv();
                mAdapter.notifyDataSetChanged();
                restoreDownload();
            }
        });
    }

    /**
     * Rebuilds mSleepMusic from the fresh list. If the player has no data yet, it starts from the
     * last song saved in preferences. Otherwise it keeps the player's ready song and countdown.
     */
    private void generateSleepMusicData(List<SleepMusicSong> sleepMusics) {
        SleepMusic musics = mPlayer.getMusicsData();
        if (musics == null) {
            // First run: the countdown's remaining and total times both start at the stored
            // countdown preference.
            int index = getDefReadyPlayMusicIndex(sleepMusics);
            mSleepMusic = new SleepMusic();
            mSleepMusic.isPlaying = false;
            mSleepMusic.startIndex = index;
            mSleepMusic.header = generateHeaderData(sleepMusics.get(index),
                    SleepPreference.getInstance().getSleepMusicCountdownTime(),
                    SleepPreference.getInstance().getSleepMusicCountdownTime());
            mSleepMusic.sleepMusics = generateSongData(sleepMusics);
        } else {
            mSleepMusic = new SleepMusic();
            SleepMusicSong playingMusic = musics.getReadyPlayMusic();
            // The lookup relies on SleepMusicSong.equals. If the player's ready song is missing
            // from the new list, playback stops, the countdown pauses and index falls back to 0.
            // For example, a ready song that was removed from the server list gives -1, so index 0
            // is used.
            int index = sleepMusics.indexOf(playingMusic);
            if (index == -1) {
                mPlayer.stop();
                mPlayer.countdownPause();
            }
            index = index == -1 ? 0 : index;
            mSleepMusic.startIndex = index;
            // This is read after the possible stop, so a song that vanished from the list shows as
            // not playing.
            mSleepMusic.isPlaying = mPlayer.isPlaying();
            mSleepMusic.header = generateHeaderData(sleepMusics.get(index),
                    musics.getCountdownRemainTime(),
                    musics.getCountdownTotalTime());
            mSleepMusic.sleepMusics = generateSongData(sleepMusics);
        }
    }

    private SleepMusicHeader generateHeaderData(SleepMusicSong sleepMusicSong, long countdownRemain, long countdownTotal) {
        SleepMusicHeader header = new SleepMusicHeader();
        header.coverUrl = sleepMusicSong.img_url;
        header.countDownRemainingTime = countdownRemain;
        header.countDownTotalTime = countdownTotal;
        return header;
    }

    /**
     * Changes the songs in place and returns the same list. A song found in the completed-download
     * map (keyed by id) gets that file path and status 2. Otherwise a progress record gives status
     * 1 and its progress. Songs with neither keep the values they were parsed with.
     */
    private List<SleepMusicSong> generateSongData(List<SleepMusicSong> sleepMusics) {
        Map<Integer, String> completeMusic = mDownloader.getBeforeDownloadCompleteMusic();
        for (SleepMusicSong song : sleepMusics) {
            if (completeMusic != null && completeMusic.containsKey(song.id)) {
                song.file_url = completeMusic.get(song.id);
                song.status = 2;
            } else {
                DownloadInfo downloadInfo = mDownloader.getDownloadProgress(String.valueOf(song.id));
                if (downloadInfo != null) {
                    song.progress = downloadInfo.getProgress();
                    song.status = 1;
                }
            }
        }
        return sleepMusics;
    }

    /**
     * The last song is stored as JSON. If nothing is stored, or the song is not in the list, the
     * result is 0. For example, if the stored song is third in the list, the result is 2.
     */
    private int getDefReadyPlayMusicIndex(List<SleepMusicSong> sleepMusics) {
        int result = 0;
        String json = SleepPreference.getInstance().getSleepRecordLateMusic();
        if (!TextUtils.isEmpty(json)) {
            SleepMusicSong musicSong = FastJsonUtils.fromJson(json, SleepMusicSong.class);
            result = sleepMusics.indexOf(musicSong);
            result = result == -1 ? 0 : result;
        }
        return result;
    }

    private void setMusicDataToPlayer() {
        mPlayer.setMusicsData(mSleepMusic);
    }

    private void setMusicDataToRv() {
        if (mAdapter != null && mSleepMusic != null && mSleepMusic.header != null && mSleepMusic.sleepMusics != null) {
            mAdapter.setSleepMusic(mSleepMusic);
        }
    }

    /**
     * Only status 1 songs, whose downloads are unfinished, are resumed. Each one is passed its row
     * position i + 1, so the song at index 0 reports on row 1.
     */
    private void restoreDownload() {
        if (mSleepMusic != null && mSleepMusic.sleepMusics != null) {
            for (int i = 0; i < mSleepMusic.sleepMusics.size(); i++) {
                SleepMusicSong song = mSleepMusic.sleepMusics.get(i);
                if (1 == song.status) {
                    mDownloader.download(song, i + 1);
                }
            }
        }
    }

    @Override
    public void previous() {
        if (mPlayer != null) {
            Helper.showLog(TAG, "action->上一曲");
            mPlayer.previous();
            mPlayer.countdownStart();
            MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
        }
    }

    @Override
    public void playOrPause() {
        if (mPlayer != null) {
            Helper.showLog(TAG, "action->" + (mPlayer.isPlaying() ? "暂停" : "播放"));
            // Playback and the countdown are toggled together, so the timer only runs while music
            // plays.
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                mPlayer.countdownPause();
            } else {
                mPlayer.play();
                mPlayer.countdownStart();
                if (mPlayer.getReadyPlaySong() != null) {
                    MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
                }
            }
        }
    }

    @Override
    public void next() {
        if (mPlayer != null) {
            Helper.showLog(TAG, "action->下一曲");
            mPlayer.next();
            mPlayer.countdownStart();
            MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
        }
    }

    @Override
    public void switchCountdown() {
        if (mPlayer != null) {
            Helper.showLog(TAG, "action->修改倒计时");
            mPlayer.countdownSwitch();
        }
    }

    /**
     * position is the adapter row, so position - 1 is the song index. Tapping a different song
     * plays it. Tapping the song that is already ready toggles play and pause, in the same way as
     * playOrPause.
     */
    @Override
    public void switchMusic(SleepMusicSong musicSong, int position) {
        if (mPlayer != null && musicSong != null) {
            Helper.showLog(TAG, "action->切换歌曲:" + musicSong.name);
            if (!musicSong.equals(mPlayer.getReadyPlaySong())) {
                mPlayer.play(position - 1);
                mPlayer.countdownStart();
                if (mPlayer.getReadyPlaySong() != null) {
                    MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
                }
            } else {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPlayer.countdownPause();
                } else {
                    mPlayer.play();
                    mPlayer.countdownStart();
                    if (mPlayer.getReadyPlaySong() != null) {
                        MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
                    }
                }
            }
        }
    }

    @Override
    public void download(SleepMusicSong musicSong, int position) {
        if (mDownloader != null) {
            Helper.showLog(TAG, "action->下载:" + musicSong.name);
            mDownloader.download(musicSong, position);
        }
    }

    @Override
    public void onSwitchPrevious(SleepMusicSong song, int index) {
        Helper.showLog(TAG, "callback->上一曲:" + song.name);
        // A song change redraws the whole list, since the header, the old row and the new row all
        // change.
        updateSong();
    }

    @Override
    public void onSwitchNext(SleepMusicSong song, int index) {
        Helper.showLog(TAG, "callback->下一曲" + song.name);
        updateSong();
    }

    @Override
    public void onSwitchMusic(SleepMusicSong song, int index) {
        Helper.showLog(TAG, "callback->选中歌曲" + song.name);
        updateSong();
    }

    @Override
    public void onComplete(SleepMusicSong song) {
        // Only logs. The list is not redrawn here.
        Helper.showLog(TAG, "callback->播放完成" + song.name);
    }

    @Override
    public void onPlayStatusChanged(boolean isPlaying) {
        Helper.showLog(TAG, "callback->播放状态改变:" + isPlaying);
        updatePlayStatus();
    }

    @Override
    public void onCountdownChange(long remainSecond) {
        Helper.showLog(TAG, "callback->倒计时改变:" + remainSecond);
        updateCountdown();
    }

    @Override
    public void onCountdownEnd() {
        Helper.showLog(TAG, "callback->倒计时结束");
        updatePlayStatus();
    }

    @Override
    public void onCountdownSwitch(long second) {
        Helper.showLog(TAG, "callback->修改倒计时时间为:" + second + "秒");
        updateCountdown();
    }

    private void updateSong() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the header (row 0) and the row at startIndex + 1, which is the song chosen when the
     * data was loaded.
     */
    private void updatePlayStatus() {
        if (mAdapter != null && mSleepMusic != null) {
            mAdapter.notifyItemChanged(0);
            mAdapter.notifyItemChanged(mSleepMusic.startIndex + 1);
        }
    }

    private void updateCountdown() {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * The download callbacks edit the visible holder directly instead of notifying the adapter, so
     * progress ticks do not rebind rows. Rows that are off screen are skipped, and they pick up
     * their state the next time they are bound.
     */
    @Override
    public void onBegin(SleepMusicSong song, int position) {
        Helper.showLog(TAG, "callback->开始下载:" + song.name + ",position:" + position);
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_download_status).setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(SleepMusicSong song, int position, int progress) {
        Helper.showLog(TAG, "callback->歌曲:" + song.name + ",下载进度:" + progress + ",position:" + position);
        if (isCurrentRecyclerViewItemVisible(position)) {
            ProgressView progressView = (ProgressView) getViewHolder(position).getView(R.id.progress);
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onCompleted(SleepMusicSong song, int position, String path) {
        Helper.showLog(TAG, "callback->歌曲:" + song.name + "下载完成,position:" + position);
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.GONE);
            holder.getView(R.id.iv_download_status).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_download_status).setBackgroundResource(R.drawable.ic_sleep_music_download_finish);
        }
    }

    @Override
    public void onFailed(SleepMusicSong song, int position, DownloadException e) {
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.GONE);
            holder.getView(R.id.iv_download_status).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_download_status).setBackgroundResource(R.drawable.ic_sleep_music_download_default);
        }
    }

    private SimpleRcvViewHolder getViewHolder(int position) {
        // This returns the holder at that layout position. The visibility check is done first so
        // that a bound holder is expected.
        return (SimpleRcvViewHolder) rv.findViewHolderForLayoutPosition(position);
    }

    /**
     * Checks whether position lies between the first and last visible rows, inclusive. For
     * example, with rows 0 to 5 on screen, position 5 gives true and 7 gives false. It returns
     * false if rv is null.
     */
    private boolean isCurrentRecyclerViewItemVisible(int position) {
        boolean isShow = false;
        if (rv != null) {
            LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
            int firstVisiblePosition = lm.findFirstVisibleItemPosition();
            int lastVisiblePosition = lm.findLastVisibleItemPosition();
            if (firstVisiblePosition <= position && position <= lastVisiblePosition) {
                isShow = true;
            }
        }
        return isShow;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A fast repeated tap is dropped and reported as not handled.
        if (ViewUtils.isFastDoubleClick()) {
            return false;
        }
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void share() {
        if (getActivity() != null && rv != null) {
            ShareWrapper shareTask = new ShareWrapper(getActivity(), "助睡音乐", R.color.sleep_record_bg, R.color.white);
            // The share is built from the RecyclerView as it currently looks.
            shareTask.execute(rv);
        }
    }

    /**
     * Removes the listeners and releases the downloader before the view goes away. The null fields
     * then make a late HTTP response return early. The service is stopped only when nothing is
     * playing, so music keeps playing after the screen closes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.removeListener();
            mAdapter = null;
        }
        if (mDownloader != null) {
            mDownloader.release();
            mDownloader = null;
        }
        SleepMusicConnectHelper.getInstance().unbindMusicService();
        if (mPlayer != null) {
            mPlayer.removeCallback(this);
            if (!mPlayer.isPlaying()) {
                SleepMusicConnectHelper.getInstance().stopMusicService();
            }
            mPlayer = null;
        }
    }
}
