// Stand-in for PlayerBase's RelationAssist: one player (no decoding) that can move between containers, with its covers; goes through initialized, prepared, started, paused, complete or error and tells its listeners and covers.
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.player.OnTimerUpdateListener;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.BaseReceiver;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.kk.taurus.playerbase.receiver.ReceiverGroupBinding;
import com.kk.taurus.playerbase.widget.SuperContainer;

import standin.media.Playback;

public class RelationAssist implements AssistPlay {

    private final SuperContainer superContainer;
    private final Playback playback;
    private final ReceiverGroupBinding binding;
    private OnAssistPlayEventHandler assistHandler = new OnAssistPlayEventHandler();
    private OnPlayerEventListener playerListener;
    private OnErrorEventListener errorListener;
    private OnReceiverEventListener receiverListener;
    private IDataProvider dataProvider;
    private DataSource dataSource;
    private int state = STATE_IDLE;

    public RelationAssist(Context context) {
        superContainer = new SuperContainer(context);
        binding = new ReceiverGroupBinding(superContainer, new BaseReceiver.Host() {
            @Override
            public void onReceiverEvent(int eventCode, Bundle bundle) {
                assistHandler.onAssistHandle(RelationAssist.this, eventCode, bundle);
                if (receiverListener != null) {
                    receiverListener.onReceiverEvent(eventCode, bundle);
                }
            }

            @Override
            public int getState() {
                return state;
            }

            @Override
            public int getCurrentPosition() {
                return RelationAssist.this.getCurrentPosition();
            }

            @Override
            public int getDuration() {
                return RelationAssist.this.getDuration();
            }
        });
        playback = new Playback(context, new Playback.Listener() {
            @Override
            public void onPrepared(long durationMs) {
                state = STATE_PREPARED;
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PREPARED, null);
                playback.start();
                state = STATE_STARTED;
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START, null);
            }

            @Override
            public void onProgress(long positionMs, long durationMs) {
                // Covers get a buffer percentage fixed at 100 in this stub, unlike PlayerBase,
                // which passes the real buffering progress.
                for (BaseReceiver r : binding.receivers()) {
                    if (r instanceof OnTimerUpdateListener) {
                        ((OnTimerUpdateListener) r).onTimerUpdate((int) positionMs, (int) durationMs, 100);
                    }
                }
            }

            @Override
            public void onCompleted() {
                state = STATE_PLAYBACK_COMPLETE;
                playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE, null);
            }

            @Override
            public void onError(String message) {
                // Every failure is reported as ERROR_EVENT_IO in this stub, whatever its cause,
                // unlike PlayerBase, which uses other codes for other failures.
                state = STATE_ERROR;
                Bundle bundle = new Bundle();
                bundle.putString("message", message);
                for (BaseReceiver r : binding.receivers()) {
                    r.onErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, bundle);
                }
                if (errorListener != null) {
                    errorListener.onErrorEvent(OnErrorEventListener.ERROR_EVENT_IO, bundle);
                }
            }
        });
    }

    public SuperContainer getSuperContainer() {
        return superContainer;
    }

    public void setEventAssistHandler(OnAssistPlayEventHandler handler) {
        assistHandler = handler;
    }

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        playerListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        errorListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        receiverListener = listener;
    }

    public void setReceiverGroup(ReceiverGroup group) {
        binding.bind(group);
    }

    public ReceiverGroup getReceiverGroup() {
        return binding.group();
    }

    public void setDataProvider(IDataProvider provider) {
        // The provider is kept but never consulted here: play() opens getData() directly, unlike
        // PlayerBase, which asks the provider to resolve the DataSource before playing.
        dataProvider = provider;
    }

    /** Moves the player (render area and covers) into the container. */
    public void attachContainer(ViewGroup container) {
        if (superContainer.getParent() == container) {
            return;
        }
        if (superContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
        }
        container.addView(superContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(DataSource source) {
        playback.release();
        dataSource = source;
        state = STATE_INITIALIZED;
        Bundle bundle = new Bundle();
        bundle.putSerializable("serializable_data", source);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET, bundle);
    }

    @Override
    public void play(boolean updateRender) {
        if (dataSource != null) {
            playback.open(dataSource.getData());
        }
    }

    @Override
    public void pause() {
        if (state == STATE_STARTED) {
            playback.pause();
            state = STATE_PAUSED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_PAUSE, null);
        }
    }

    @Override
    public void resume() {
        if (state == STATE_PAUSED) {
            playback.start();
            state = STATE_STARTED;
            playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESUME, null);
        }
    }

    @Override
    public void stop() {
        playback.pause();
        state = STATE_STOPPED;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_STOP, null);
    }

    @Override
    public void reset() {
        playback.release();
        state = STATE_IDLE;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_RESET, null);
    }

    @Override
    public void rePlay(int msc) {
        if (!playback.isPrepared()) {
            play(true);
            return;
        }
        playback.seekTo(msc);
        playback.start();
        state = STATE_STARTED;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_START, null);
    }

    @Override
    public void seekTo(int msc) {
        playback.seekTo(msc);
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_TO, null);
    }

    public void destroy() {
        playback.release();
        state = STATE_END;
        playerEvent(OnPlayerEventListener.PLAYER_EVENT_ON_DESTROY, null);
        binding.bind(null);
        if (superContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) superContainer.getParent()).removeView(superContainer);
        }
    }

    @Override
    public boolean isPlaying() {
        return playback.isPlaying();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getDuration() {
        return (int) playback.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) playback.getPosition();
    }

    private void playerEvent(int code, Bundle bundle) {
        for (BaseReceiver r : binding.receivers()) {
            r.onPlayerEvent(code, bundle);
        }
        if (playerListener != null) {
            playerListener.onPlayerEvent(code, bundle);
        }
    }
}
