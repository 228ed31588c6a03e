/*
 * Wraps one shared RelationAssist player that get() creates on first use and destroy() discards.
 * Player, error and receiver events come in through three internal listeners, which attachListener
 * registers on each play. Those listeners pass the events to the caller-registered lists. Every
 * receiver group handed to the assist gets a loading cover and an error cover first. stop() does
 * not pause at once: it posts message 98, and the handler pauses when playback state is reached,
 * retrying every 500 ms for up to 20 seconds after stopTime. isPlay is set by play, resume and
 * replay, and stop() only schedules a pause while it is true.
 */
package com.veldatia.core.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.http.BingoApiV1;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.player.cover.ErrorCover;
import com.veldatia.core.player.cover.LoadingCover;
import com.veldatia.core.util.DeviceUtilsV2;
import com.kk.taurus.playerbase.assist.AssistPlay;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.provider.IDataProvider;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import java.util.ArrayList;
import java.util.List;

public class AssistPlayer {
    private Context                       mAppContext;
    private List<OnPlayerEventListener>   mOnPlayerEventListeners;
    private List<OnErrorEventListener>    mOnErrorEventListeners;
    private List<OnReceiverEventListener> mOnReceiverEventListeners;
    private RelationAssist                mRelationAssist;
    private DataSource                    mDataSource;
    /**
     * Cleared only by a deferred pause that succeeds, so pause() and reset() leave it as it was.
     */
    private boolean                       isPlay       = false;
    /**
     * Start of the 20-second retry window, written by stop() each time it schedules message 98.
     */
    private long                          stopTime;
    /**
     * Created lazily by get() and set to null by destroy(), so the next get() builds a fresh
     * player.
     */
    private static AssistPlayer           instance;
    /**
     * No-op focus listener passed to DeviceUtilsV2.setMuteEnabled; once destroy() nulls it, play()
     * and pause() on this object skip the mute call.
     */
    private AudioManager.OnAudioFocusChangeListener audioListener;
    /**
     * Registered on the assist by attachListener; it forwards every player event to
     * callBackPlayerEventListeners.
     */
    private OnPlayerEventListener                   mInternalPlayerEventListener
            = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            callBackPlayerEventListeners(eventCode, bundle);
        }
    };

    private OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            callBackErrorEventListeners(eventCode, bundle);
        }
    };

    private OnReceiverEventListener mInternalReceiverEventListener
            = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            callBackReceiverEventListeners(eventCode, bundle);
        }
    };

    /**
     * 延迟暂停：等到进入播放状态后再暂停，最多重试 20 秒
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 98 is the deferred-pause request from stop(). Suppose stop() runs at t=0 and
            // playback state is never reached: the message is re-posted at 0.5 s, 1 s and so on.
            // The first handling at or after t=20 s does not re-post, and isPlay stays true.
            if (msg.what == 98) {
                if (isInPlaybackState() && mRelationAssist != null) {
                    mRelationAssist.pause();
                    isPlay = false;
                } else {
                    if (System.currentTimeMillis() - stopTime < 20000 && handler != null) {
                        handler.sendEmptyMessageDelayed(98, 500);
                    }
                }
            }

        }
    };

    /**
     * Returns the same instance on every call until destroy() clears it.
     */
    public static AssistPlayer get() {
        if (instance == null) {
            instance = new AssistPlayer();
        }
        return instance;
    }

    /**
     * Built from the application context, so the player does not depend on any one screen. The
     * receiver group starts with the two default covers and the listener lists start empty.
     */
    private AssistPlayer() {
        mAppContext = AppBuild.getApplication();
        mRelationAssist = new RelationAssist(mAppContext);
        mRelationAssist.setEventAssistHandler(new OnAssistPlayEventHandler() {
            @Override
            public void onAssistHandle(AssistPlay assist, int eventCode, Bundle bundle) {
                try {
                    super.onAssistHandle(assist, eventCode, bundle);
                    // Default assist handling runs first; event code -111 then also resets the
                    // assist. Exceptions from either step are ignored.
                    if (eventCode == -111) {
                        reset();
                    }
                } catch (Exception e) {

                }

            }
        });
        mRelationAssist.getSuperContainer().setBackgroundColor(Color.BLACK);
        mRelationAssist.setReceiverGroup(addDefaultReceiver(new ReceiverGroup()));
        mOnPlayerEventListeners = new ArrayList<>();
        mOnErrorEventListeners = new ArrayList<>();
        mOnReceiverEventListeners = new ArrayList<>();
        // The field has no initializer, so this branch always runs and installs the no-op
        // listener.
        if (audioListener == null) {
            audioListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override public void onAudioFocusChange(int i) {

                }
            };
        }
    }

    /**
     * 添加回调事件监听器
     */
    public void addOnPlayerEventListener(OnPlayerEventListener listener) {
        // A listener already present by equals() is not added twice, so it is called once per
        // event.
        if (mOnPlayerEventListeners.contains(listener)) {
            return;
        }
        mOnPlayerEventListeners.add(listener);
    }

    /**
     * Returns true only if the listener was registered.
     */
    public boolean removePlayerEventListener(OnPlayerEventListener listener) {
        return mOnPlayerEventListeners.remove(listener);
    }

    public void addOnErrorEventListener(OnErrorEventListener listener) {
        if (mOnErrorEventListeners.contains(listener)) {
            return;
        }
        mOnErrorEventListeners.add(listener);
    }

    public boolean removeErrorEventListener(OnErrorEventListener listener) {
        return mOnErrorEventListeners.remove(listener);
    }

    public void addOnReceiverEventListener(OnReceiverEventListener listener) {
        if (mOnReceiverEventListeners.contains(listener)) {
            return;
        }
        mOnReceiverEventListeners.add(listener);
    }

    public boolean removeReceiverEventListener(OnReceiverEventListener listener) {
        return mOnReceiverEventListeners.remove(listener);
    }

    /**
     * 这里是真正的向外部分发事件的地方
     */
    private void callBackPlayerEventListeners(int eventCode, Bundle bundle) {
        // For event code -99015, when a data source is current, a video check is posted with its
        // sid and id before any listener is told.
        if (eventCode == -99015) {
            if (mDataSource != null)
                BingoApiV1.INSTANCE.postVideoCheck(mAppContext, mDataSource.getSid(),
                        mDataSource.getId(),
                        new JsonCallback());
        }
        // Listeners run in registration order over the live list, so a callback must not add or
        // remove listeners during the loop.
        for (OnPlayerEventListener listener : mOnPlayerEventListeners) {
            listener.onPlayerEvent(eventCode, bundle);
        }
    }

    private void callBackErrorEventListeners(int eventCode, Bundle bundle) {
        for (OnErrorEventListener listener : mOnErrorEventListeners) {
            listener.onErrorEvent(eventCode, bundle);
        }
    }

    private void callBackReceiverEventListeners(int eventCode, Bundle bundle) {
        for (OnReceiverEventListener listener : mOnReceiverEventListeners) {
            listener.onReceiverEvent(eventCode, bundle);
        }
    }

    /**
     * 设置事件监听器实际上是将用户的监听器和内部的监听器做一个绑定
     */
    private void attachListener() {
        // Runs on every play(); these set calls re-register the same three internal listeners on
        // the assist.
        mRelationAssist.setOnPlayerEventListener(mInternalPlayerEventListener);
        mRelationAssist.setOnErrorEventListener(mInternalErrorEventListener);
        mRelationAssist.setOnReceiverEventListener(mInternalReceiverEventListener);

    }

    /**
     * 设置Receiver就是设置播放器需要显示的控制View
     */
    public void setReceiverGroup(ReceiverGroup receiverGroup) {
        // The default covers are added before the group is handed over, so loading and error views
        // are always present.
        addDefaultReceiver(receiverGroup);
        mRelationAssist.setReceiverGroup(receiverGroup);
    }

    public ReceiverGroup getReceiverGroup() {
        ReceiverGroup receiverGroup = mRelationAssist.getReceiverGroup();
        // Covers missing from the assist's current group are added to that group before it is
        // returned.
        addDefaultReceiver(receiverGroup);
        return receiverGroup;
    }

    private ReceiverGroup addDefaultReceiver(ReceiverGroup receiverGroup) {
        if (receiverGroup == null) {
            receiverGroup = new ReceiverGroup();
        }
        // Covers are added only when their key is empty, so a caller's own cover under
        // "loading_cover" or "error_cover" is kept.
        if (receiverGroup.getReceiver("loading_cover") == null) {
            receiverGroup.addReceiver("loading_cover",
                    new LoadingCover(mAppContext));
        }
        if (receiverGroup.getReceiver("error_cover") == null) {
            receiverGroup.addReceiver("error_cover",
                    new ErrorCover(mAppContext));
        }
        return receiverGroup;
    }

    /**
     * 获取正在使用中的DataSource
     */
    public DataSource getDataSource() {
        return mDataSource;
    }

    /**
     * 开始播放的方法。
     */
    public void play(ViewGroup container, DataSource dataSource, boolean requestFocus) {
        // requestFocus is passed straight through as the first mute argument.
        if (audioListener != null) {
            DeviceUtilsV2.setMuteEnabled(requestFocus, true, audioListener);
        }
        // A null source keeps the previous one, so getDataSource and hasPrePlayer still refer to
        // it.
        if (dataSource != null) {
            mDataSource = dataSource;
        }
        attachListener();
        ReceiverGroup group = getReceiverGroup();
        if(group != null && dataSource != null){
            // The "complete_show" flag is reset only when a new source is given.
            group.getGroupValue().putBoolean("complete_show",false);
        }
        try {
            // If attaching fails, the method returns before the source is set, and isPlay is left
            // unchanged.
            mRelationAssist.attachContainer(container);
        } catch (Exception e) {
            return;
        }
        if (dataSource != null) {
            mRelationAssist.setDataSource(dataSource);
        }
        // While the group flag "error_show" is true, the source is set but not started, and isPlay
        // is not set.
        if(group != null && group.getGroupValue().getBoolean("error_show"))return;
        if (dataSource != null) {
            try {
                mRelationAssist.play(true);
            } catch (Exception e) {

            }
        }
        // Set even when dataSource is null and nothing was started, which lets a later stop()
        // schedule a pause.
        isPlay = true;
    }

    public void setDataProvider(IDataProvider dataProvider) {
        mRelationAssist.setDataProvider(dataProvider);
    }

    public boolean isInPlaybackState() {
        final int state = getState();
        PLog.d("AssistPlayer","isInPlaybackState : state = " + state);
        // False for state codes -2, -1, 0, 1, 4, 5 and 6, true for any other; pause() and the
        // deferred pause both rely on it.
        return state != -2
                && state != -1
                && state != 0
                && state != 1
                && state != 6
                && state != 4
                && state != 5;
    }

    public boolean isPlaying() {
        return mRelationAssist.isPlaying();
    }

    public int getState() {
        return mRelationAssist.getState();
    }

    public void pause() {
        if (audioListener != null) {
            // The mute call runs even when the player is not in playback state and no pause
            // happens.
            DeviceUtilsV2.setMuteEnabled(true, false, audioListener);
        }
        if (isInPlaybackState())
            mRelationAssist.pause();
    }

    public void stop() {
        if (handler == null) {
            return;
        }
        // Clearing pending messages first keeps a single retry chain running, and the window
        // restarts from the new stopTime.
        handler.removeMessages(98);
        if (isPlay) {
            stopTime = System.currentTimeMillis();
            handler.sendEmptyMessage(98);
        }
    }

    public void resume() {
        // Set before resuming so that a following stop() will schedule a pause.
        isPlay = true;
        mRelationAssist.resume();
    }

    public void reset() {
        mRelationAssist.reset();
    }

    /**
     * Restarts from position 0. isPlay is already true if rePlay throws, and the exception is
     * ignored.
     */
    public void replay() {
        try {
            isPlay = true;
            mRelationAssist.rePlay(0);
        } catch (Exception e) {

        }
    }

    public void destroy() {
        // Pending pause requests are removed first so the handler does not call into the destroyed
        // assist.
        if (handler != null) {
            handler.removeMessages(98);
        }
        if (audioListener != null) {
            DeviceUtilsV2.setMuteEnabled(false, false, audioListener);
            audioListener = null;
        }
        mOnPlayerEventListeners.clear();
        mOnErrorEventListeners.clear();
        mOnReceiverEventListeners.clear();
        mRelationAssist.destroy();
        mDataSource = null;
        // After this, get() builds a new player; existing references still point to this released
        // object.
        instance = null;
    }

    public int getDuration() {
        if (mRelationAssist != null) {
            return mRelationAssist.getDuration();
        }
        return 0;
    }

    public void setGestureEnable(boolean enable) {
        // Gestures are changed only when the assist has a super container.
        if (mRelationAssist.getSuperContainer() != null) {
            mRelationAssist.getSuperContainer().setGestureEnable(enable);
        }
    }

    public boolean hasPrePlayer() {
        // True once any play() call passed a non-null source, until destroy().
        return mDataSource != null;
    }
}
