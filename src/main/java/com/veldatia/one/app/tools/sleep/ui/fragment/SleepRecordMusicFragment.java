/*
 * Shows the sleep-music screen: a header row with cover and countdown, then one row per song,
 * where each row can play, pause, switch or download a track. Setup runs in a fixed order: views
 * are bound, then the list, downloader and player are built, and the song list is fetched only
 * once the bound music service hands back a player. The response is merged with the player's
 * current session and the downloader's saved progress into one shared SleepMusic object. That
 * object is passed to both the player and the adapter, and then unfinished downloads resume. From
 * then on, player and download callbacks refresh only the affected rows.
 */
package com.veldatia.one.app.tools.sleep.ui.fragment;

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
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicConnectHelper;
import com.veldatia.one.app.tools.sleep.helper.SleepMusicDownloadHelper;
import com.veldatia.one.app.tools.sleep.util.IPlayer;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.veldatia.one.datalayer.http.api.PlanApi;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicHeader;
import com.veldatia.one.model.sleep.SleepMusicOrigin;
import com.veldatia.one.model.sleep.SleepMusicSong;
import com.veldatia.one.ui.adapter.SleepRecordMusicAdapter;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.app.common.widget.ProgressView;
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the adapter's action listener, the player's callback and the downloader's callback, so
 * each user action goes to the player or the downloader and each result comes back here to refresh
 * the list. Adapter position 0 is the header and song i sits at position i + 1, an offset used
 * throughout this class.
 */
public class SleepRecordMusicFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener, SleepRecordMusicAdapter.OnPlayerActionListener, IPlayer.Callback, SleepMusicDownloadHelper.Callback {
    private static final String TAG = "SleepRecordMusicFragment";
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    private SleepRecordMusicAdapter mAdapter;
    /**
     * Set asynchronously once the service binds, so each action method checks it for null first.
     */
    private IPlayer mPlayer;
    /**
     * Shared state for the header and song rows; the same object goes to the player and the
     * adapter, and it stays null until the first usable response.
     */
    private SleepMusic mSleepMusic;
    private SleepMusicDownloadHelper mDownloader;

    public static SleepRecordMusicFragment newInstance() {
        return new SleepRecordMusicFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_helper, container, false);
        // Views must be bound before init, since the init steps touch toolbar, appbar and rv.
        ButterKnife.bind(this, view);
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
        // Pads the app bar by the status bar height so the toolbar sits below the status bar.
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_tab4));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initRecyclerView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new SleepRecordMusicAdapter(this);
        rv.setAdapter(mAdapter);
        // A zero change duration stops the header flashing when notifyItemChanged fires on each
        // countdown change.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setNestedScrollingEnabled(false);
    }

    private void initDownloader() {
        mDownloader = new SleepMusicDownloadHelper(this);
    }

    private void initPlayer() {
        // The service is started before it is bound; onDestroyView stops it only when nothing is
        // playing, so playback can outlive this screen.
        SleepMusicConnectHelper.getInstance().startMusicService();
        SleepMusicConnectHelper.getInstance().bindMusicService((new SleepMusicConnectHelper.onGetPlayerListener() {
            @Override
            public void getPlayerListener(IPlayer player) {
                mPlayer = player;
                mPlayer.addCallback(SleepRecordMusicFragment.this);
                // Data loads only after the player exists, because merging the response reads the
                // player's current session and downloader state.
                loadData();
            }
        }));
    }

    private void loadData() {
        PlanApi.getSleepMusics(getActivity(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject response) {
                super.ok(response);
                // Any of these fields may already be null if the view was destroyed before the
                // response arrived, in which case the result is dropped.
                if (response == null || mPlayer == null || mAdapter == null || mDownloader == null) {
                    return;
                }
                SleepMusicOrigin sleepMusics = FastJsonUtils.fromJson(response, SleepMusicOrigin.class);
                // An empty song list returns here, which also keeps the get(index) calls in
                // generateSleepMusicData in range.
                if (sleepMusics == null || sleepMusics.sleep_musics == null || sleepMusics.sleep_musics.size() == 0) {
                    return;
                }
                generateSleepMusicData(sleepMusics.sleep_musics);
                // The player and adapter get the merged data before the list refreshes, and
                // downloads resume last, so their progress callbacks find rows already bound.
                setMusicDataToPlayer();
                setMusicDataToRv();
                mAdapter.notifyDataSetChanged();

                restoreDownload();
            }
        });
    }

    /**
     * Builds mSleepMusic either fresh or from the player's ongoing session. When fresh, the start
     * song is the last saved one, and both the remaining and the total countdown take the saved
     * countdown time. With an existing session, the player's ready song is looked up in the new
     * list by equals. If that song is gone, playback and the countdown stop and index 0 is used;
     * for example, a ready song absent from a five-song list gives startIndex 0 while the player's
     * own countdown values are kept.
     */
    private void generateSleepMusicData(List<SleepMusicSong> sleepMusics) {
        SleepMusic musicsData = mPlayer.getMusicsData();
        if (musicsData == null) {
            int startIndex = getDefReadyPlayMusicIndex(sleepMusics);
            mSleepMusic = new SleepMusic();
            mSleepMusic.isPlaying = false;
            mSleepMusic.startIndex = startIndex;
            mSleepMusic.header = generateHeaderData(sleepMusics.get(startIndex), SleepPreference.getInstance().getSleepMusicCountdownTime(), SleepPreference.getInstance().getSleepMusicCountdownTime());
            mSleepMusic.sleepMusics = generateSongData(sleepMusics);
        } else {
            mSleepMusic = new SleepMusic();
            int index = sleepMusics.indexOf(musicsData.getReadyPlayMusic());
            if (index == -1) {
                mPlayer.stop();
                mPlayer.countdownPause();
            }
            if (index == -1) {
                index = 0;
            }
            mSleepMusic.startIndex = index;
            mSleepMusic.isPlaying = mPlayer.isPlaying();
            mSleepMusic.header = generateHeaderData(sleepMusics.get(index), musicsData.getCountdownRemainTime(), musicsData.getCountdownTotalTime());
            mSleepMusic.sleepMusics = generateSongData(sleepMusics);
        }
    }

    private SleepMusicHeader generateHeaderData(SleepMusicSong startSong, long countDownRemainingTime, long countDownTotalTime) {
        SleepMusicHeader header = new SleepMusicHeader();
        // The header cover comes from the start song, so the header image follows the selected
        // track.
        header.coverUrl = startSong.img_url;
        header.countDownRemainingTime = countDownRemainingTime;
        header.countDownTotalTime = countDownTotalTime;
        return header;
    }

    /**
     * Updates the songs in place and returns the same list: songs that finished downloading get
     * their local path, and songs the downloader still reports get their progress, while the rest
     * are left unchanged.
     */
    private List<SleepMusicSong> generateSongData(List<SleepMusicSong> data) {
        Map<Integer, String> beforeDownloadCompleteMusic = mDownloader.getBeforeDownloadCompleteMusic();
        for (SleepMusicSong musicSong : data) {
            if (beforeDownloadCompleteMusic != null && beforeDownloadCompleteMusic.containsKey(musicSong.id)) {
                musicSong.file_url = beforeDownloadCompleteMusic.get(musicSong.id);
                // downloaded
                musicSong.status = 2;
            } else {
                DownloadInfo downloadInfo = mDownloader.getDownloadProgress(String.valueOf(musicSong.id));
                if (downloadInfo != null) {
                    musicSong.progress = downloadInfo.getProgress();
                    // downloading
                    musicSong.status = 1;
                }
            }
        }
        return data;
    }

    /**
     * 获取默认最后一次准备播放的音乐
     */
    private int getDefReadyPlayMusicIndex(List<SleepMusicSong> sleepMusics) {
        // The saved song is stored as JSON and matched with indexOf, that is, by equals; an empty
        // value or a song no longer in the list falls back to 0, while a saved song found at index
        // 3 returns 3.
        String sleepRecordLateMusic = SleepPreference.getInstance().getSleepRecordLateMusic();
        if (TextUtils.isEmpty(sleepRecordLateMusic)) {
            return 0;
        } else {
            SleepMusicSong sleepMusicSong = FastJsonUtils.fromJson(sleepRecordLateMusic, SleepMusicSong.class);
            int index = sleepMusics.indexOf(sleepMusicSong);
            if (index == -1) {
                return 0;
            } else {
                return index;
            }
        }
    }

    private void setMusicDataToPlayer() {
        mPlayer.setMusicsData(mSleepMusic);
    }

    private void setMusicDataToRv() {
        // The adapter is updated only when both the header and the song list exist; otherwise it
        // keeps its previous contents.
        if (mAdapter != null && mSleepMusic != null && mSleepMusic.header != null && mSleepMusic.sleepMusics != null) {
            mAdapter.setSleepMusic(mSleepMusic);
        }
    }

    private void restoreDownload() {
        if (mSleepMusic == null || mSleepMusic.sleepMusics == null) {
            return;
        }
        for (int i = 0; i < mSleepMusic.sleepMusics.size(); i++) {
            SleepMusicSong musicSong = mSleepMusic.sleepMusics.get(i);
            // resume songs that were still downloading
            if (1 == musicSong.status) {
                // i + 1 turns the list index into the adapter position that the download callbacks
                // use to find the row.
                mDownloader.download(musicSong, i + 1);
            }
        }
    }

    // play
    @Override
    public void previous() {
        if (mPlayer == null) {
            return;
        }
        Helper.showLog(TAG, "action->上一曲");
        mPlayer.previous();
        // The countdown is started together with the track change, keeping the timer running with
        // playback.
        mPlayer.countdownStart();
        if (mPlayer.getReadyPlaySong() != null) {
            // Sends an analytics event with the song id, but only when the player reports a ready
            // song.
            MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
        }
    }

    @Override
    public void playOrPause() {
        if (mPlayer == null) {
            return;
        }
        Helper.showLog(TAG, "action->" + (mPlayer.isPlaying() ? "暂停" : "播放"));
        // Pause and play each move the countdown with them, keeping the timer in step with
        // playback.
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

    @Override
    public void next() {
        if (mPlayer == null) {
            return;
        }
        Helper.showLog(TAG, "action->下一曲");
        mPlayer.next();
        mPlayer.countdownStart();
        if (mPlayer.getReadyPlaySong() != null) {
            MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
        }
    }

    @Override
    public void switchCountdown() {
        if (mPlayer == null) {
            return;
        }
        Helper.showLog(TAG, "action->修改倒计时");
        mPlayer.countdownSwitch();
    }

    @Override
    public void switchMusic(SleepMusicSong sleepMusic, int position) {
        if (mPlayer == null || sleepMusic == null) {
            return;
        }
        Helper.showLog(TAG, "action->切换歌曲:" + sleepMusic.name);
        // Tapping a different song plays it by list index, since position - 1 undoes the header
        // offset; for example, row 3 plays list index 2. Tapping the ready song toggles play and
        // pause instead.
        if (!sleepMusic.equals(mPlayer.getReadyPlaySong())) {
            // 切换
            mPlayer.play(position - 1);
            mPlayer.countdownStart();
            if (mPlayer.getReadyPlaySong() != null) {
                MobclickAgent.onEvent(getContext(), "play_sleep_music", String.valueOf(mPlayer.getReadyPlaySong().id));
            }
        } else {
            // 播放暂停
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

    // download
    @Override
    public void download(SleepMusicSong sleepMusic, int position) {
        if (mDownloader == null) {
            return;
        }
        Helper.showLog(TAG, "action->下载:" + sleepMusic.name);
        // The position is passed through so the downloader's callbacks can locate the row to
        // update.
        mDownloader.download(sleepMusic, position);
    }

    // callback
    @Override
    public void onSwitchPrevious(SleepMusicSong sleepMusic, int position) {
        Helper.showLog(TAG, "callback->上一曲:" + sleepMusic.name);
        // Refreshes the whole list, because both the previous and the new ready rows change.
        updateSong();
    }

    @Override
    public void onSwitchNext(SleepMusicSong sleepMusic, int position) {
        Helper.showLog(TAG, "callback->下一曲" + sleepMusic.name);
        updateSong();
    }

    @Override
    public void onSwitchMusic(SleepMusicSong sleepMusic, int position) {
        Helper.showLog(TAG, "callback->选中歌曲" + sleepMusic.name);
        updateSong();
    }

    @Override
    public void onComplete(SleepMusicSong completeMusic) {
        Helper.showLog(TAG, "callback->播放完成" + completeMusic.name);
    }

    @Override
    public void onPlayStatusChanged(boolean playing) {
        Helper.showLog(TAG, "callback->播放状态改变:" + playing);
        if (playing) {
            // An analytics click event is recorded each time playback starts.
            SleepSensorsUtils.INSTANCE.app_click_button("播放助眠音乐");
        }
        updatePlayStatus();
    }

    @Override
    public void onCountdownChange(long remainingTime) {
        Helper.showLog(TAG, "callback->倒计时改变:" + remainingTime);
        updateCountdown();
    }

    @Override
    public void onCountdownEnd() {
        Helper.showLog(TAG, "callback->倒计时结束");
        // The end of the countdown refreshes the same rows as a change in play status.
        updatePlayStatus();
    }

    @Override
    public void onCountdownSwitch(long seconds) {
        Helper.showLog(TAG, "callback->修改倒计时时间为:" + seconds + "秒");
        updateCountdown();
    }

    private void updateSong() {
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updatePlayStatus() {
        if (mAdapter != null && mSleepMusic != null) {
            // Redraws the header and the row of the start song at position startIndex + 1; for
            // example, startIndex 2 refreshes rows 0 and 3.
            mAdapter.notifyItemChanged(0);
            mAdapter.notifyItemChanged(mSleepMusic.startIndex + 1);
        }
    }

    private void updateCountdown() {
        if (mAdapter == null) {
            return;
        }
        // Only the header shows the countdown, so only row 0 is redrawn.
        mAdapter.notifyItemChanged(0);
    }

    @Override
    public void onBegin(SleepMusicSong musicSong, int position) {
        Helper.showLog(TAG, "callback->开始下载:" + musicSong.name + ",position:" + position);
        // Download callbacks change the row's views directly instead of notifying the adapter, and
        // only for rows currently on screen.
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_download_status).setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgress(SleepMusicSong musicSong, int position, int progress) {
        Helper.showLog(TAG, "callback->歌曲:" + musicSong.name + ",下载进度:" + progress + ",position:" + position);
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            ProgressView progressView = (ProgressView) holder.getView(R.id.progress);
            progressView.setProgress(progress);
        }
    }

    @Override
    public void onCompleted(SleepMusicSong musicSong, int position, String songPath) {
        Helper.showLog(TAG, "callback->歌曲:" + musicSong.name + "下载完成,position:" + position);
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.GONE);
            holder.getView(R.id.iv_download_status).setVisibility(View.VISIBLE);
            // On completion the progress view is swapped back for the status icon, which shows the
            // finished image.
            holder.getView(R.id.iv_download_status).setBackgroundResource(R.drawable.ic_sleep_music_download_finish);
        }
    }

    @Override
    public void onFailed(SleepMusicSong musicSong, int position, DownloadException error) {
        if (isCurrentRecyclerViewItemVisible(position)) {
            SimpleRcvViewHolder holder = getViewHolder(position);
            holder.getView(R.id.progress).setVisibility(View.GONE);
            holder.getView(R.id.iv_download_status).setVisibility(View.VISIBLE);
            // On failure the status icon returns to the default download image, so the user can
            // start the download again.
            holder.getView(R.id.iv_download_status).setBackgroundResource(R.drawable.ic_sleep_music_download_default);
        }
    }

    /**
     * findViewHolderForLayoutPosition gives null when no holder is laid out at that position,
     * which is why the callers check visibility first.
     */
    private SimpleRcvViewHolder getViewHolder(int position) {
        return (SimpleRcvViewHolder) rv.findViewHolderForLayoutPosition(position);
    }

    /**
     * Compares the position against the first and last visible layout positions; for example,
     * first 2 and last 6 make position 4 visible and position 7 not. An unset rv gives false.
     */
    private boolean isCurrentRecyclerViewItemVisible(int position) {
        if (rv == null) {
            return false;
        }
        boolean isItemVisible = false;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (firstItem <= position && position <= lastItem) {
            isItemVisible = true;
        }
        return isItemVisible;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        // A repeated quick tap is ignored; every return path records the menu click before
        // returning.
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(item);
            return false;
        }
        if (item.getItemId() == R.id.action_share) {
            share();
            SensorsDataAutoTrackHelper.trackMenuItem(item);
            return true;
        }
        // Any other item falls through to the fragment's standard options handling.
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(item);
        return result;
    }

    private void share() {
        if (getActivity() == null || rv == null) {
            return;
        }
        ShareWrapper shareWrapper = new ShareWrapper(getActivity(), "助眠音乐", R.color.sleep_record_bg, R.color.white);
        // The whole list view is passed to the share helper as the shared content.
        shareWrapper.execute(rv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown releases the adapter listener and the downloader, unbinds the service and
        // detaches this callback. The service is stopped only when nothing is playing, so music
        // keeps going after the screen closes.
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
