/*
 * Shows a sleep-music player as one list: adapter position 0 is a header with cover art, a ring
 * animation, a countdown and the previous, play/pause and next buttons, and every later position
 * is one song row. All rows read the SleepMusic object given to setSleepMusic, which the adapter
 * stores by reference; the caller sets it and refreshes the list before rows can bind. Taps are
 * passed out through OnPlayerActionListener, which is checked on each click, so after
 * removeListener the buttons stay wired but do nothing.
 */
package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder;
import com.veldatia.one.R;
import com.veldatia.one.model.sleep.SleepMusic;
import com.veldatia.one.model.sleep.SleepMusicSong;
import com.veldatia.one.widgets.CountDownView;
import com.veldatia.one.app.common.widget.ProgressView;
import com.veldatia.one.widgets.RingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SleepRecordMusicAdapter extends RecyclerView.Adapter<SimpleRcvViewHolder> {

    /**
     * View type of the header; getItemViewType returns the literal 2 for every song row.
     */
    private final int TYPE_HEAD = 1;

    private SleepMusic mSleepMusic;

    private OnPlayerActionListener mListener;

    public interface OnPlayerActionListener {

        void switchCountdown();

        void switchMusic(SleepMusicSong song, int position);

        void download(SleepMusicSong song, int position);

        void playOrPause();

        void previous();

        void next();
    }

    public SleepRecordMusicAdapter(OnPlayerActionListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        // Zero items unless the SleepMusic, its header and its song list are all set; otherwise
        // one header plus one row per song, so 5 songs give 6 items. This guard is what lets
        // refreshHeader and refreshList use header and sleepMusics without null checks.
        return mSleepMusic != null && mSleepMusic.header != null && mSleepMusic.sleepMusics != null ?
                mSleepMusic.sleepMusics.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; onCreateViewHolder treats any other type as a normal song
        // row.
        return position == 0 ? TYPE_HEAD : 2;
    }

    @Override
    public SimpleRcvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResourceId = 0;
        if (viewType == TYPE_HEAD) {
            layoutResourceId = R.layout.item_sleep_record_music_head;
        } else {
            layoutResourceId = R.layout.item_sleep_record_music_normal;
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResourceId, parent, false);
        return new SimpleRcvViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SimpleRcvViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEAD) {
            refreshHeader(holder, position);
        } else {
            refreshList(holder, position);
        }
    }

    private void refreshHeader(SimpleRcvViewHolder holder, int position) {
        final ImageView previous = holder.getView(R.id.iv_previous);
        final ImageView playOrPause = holder.getView(R.id.iv_pause_or_play);
        final ImageView next = holder.getView(R.id.iv_next);
        final ImageView cover = holder.getView(R.id.iv_cover);
        final LinearLayout countdown = holder.getView(R.id.ll_countdown);
        final CountDownView countDownView = holder.getView(R.id.countDownView);

        final RingView ringView = holder.getView(R.id.ring);

        // Play state controls both the ring animation and the button drawable, so the header has
        // to be rebound whenever isPlaying changes.
        if (mSleepMusic.isPlaying) {
            ringView.play();
            playOrPause.setBackgroundResource(R.drawable.selector_pauce_music);
        } else {
            ringView.stop();
            playOrPause.setBackgroundResource(R.drawable.selector_play_music);
        }
        ImageLoaderProxy.loadCircle(cover.getContext(), mSleepMusic.header.coverUrl, -1, cover);

        // Remaining and total countdown time are passed to the view exactly as stored in the
        // header.
        countDownView.setRemainingAndTotalTime(mSleepMusic.header.countDownRemainingTime,
                mSleepMusic.header.countDownTotalTime);

        // Click listeners are set again on every bind and replace those from any earlier bind of a
        // recycled holder; each one reads mListener when clicked, not when bound.
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.previous();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        playOrPause.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.playOrPause();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.next();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.switchCountdown();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void refreshList(final SimpleRcvViewHolder holder, int position) {
        final ImageView flag = holder.getView(R.id.iv_play_status);
        final TextView name = holder.getView(R.id.tv_name);
        final TextView singer = holder.getView(R.id.tv_singer);
        final ImageView status = holder.getView(R.id.iv_download_status);
        final RelativeLayout rl_music = holder.getView(R.id.rl_switch_music);
        final ProgressView progress = holder.getView(R.id.progress);

        List<SleepMusicSong> list = mSleepMusic.sleepMusics;
        // Position minus one skips the header, so adapter position 1 is song index 0.
        final SleepMusicSong song = list.get(position - 1);

        // startIndex is a song index, not an adapter position. The current song gets selected text
        // and a playing or selected icon depending on isPlaying. Every other row is reset, because
        // a recycled holder may still show the state of an earlier song.
        if (mSleepMusic.startIndex == position - 1) {
            name.setSelected(true);
            singer.setSelected(true);
            if (mSleepMusic.isPlaying) {
                flag.setBackgroundResource(R.drawable.ic_sleep_music_playing);
            } else {
                flag.setBackgroundResource(R.drawable.ic_sleep_music_selected_v2);
            }
        } else {
            name.setSelected(false);
            singer.setSelected(false);
            flag.setBackgroundResource(R.drawable.ic_sleep_music_default);
        }

        // 0: not downloaded, 1: downloading, 2: downloaded
        switch (song.status) {
            // Not downloaded: the progress view is hidden and the download icon is shown. A status
            // value other than 0, 1 or 2 changes neither view.
            case 0:
                progress.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.drawable.ic_sleep_music_download_default);
                break;
            // Downloading: the icon is replaced by the progress view, which is set to
            // song.progress.
            case 1:
                status.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(song.progress);
                break;
            case 2:
                progress.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
                status.setBackgroundResource(R.drawable.ic_sleep_music_download_finish);
                break;
        }

        // A null or empty name hides the view instead of showing blank text; the singer below
        // works the same way.
        if (TextUtils.isEmpty(song.name)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
            name.setText(song.name);
        }

        if (TextUtils.isEmpty(song.author)) {
            singer.setVisibility(View.GONE);
        } else {
            singer.setVisibility(View.VISIBLE);
            singer.setText(song.author);
        }

        // The song object is fixed at bind time, but the position sent is taken from the holder at
        // click time and includes the header offset, so it is one more than the song's index.
        rl_music.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.switchMusic(song, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        status.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Only a song with status 0 starts a download. The status is read from the song
                // object when tapped, so a download already running or finished ignores the tap.
                if (mListener != null && song.status == 0) {
                    mListener.download(song, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Only stores the reference and triggers no redraw; the caller has to notify the adapter
     * afterwards.
     */
    public void setSleepMusic(SleepMusic sleepMusic) {
        mSleepMusic = sleepMusic;
    }

    public void removeListener() {
        mListener = null;
    }
}
