/*
 * Plays a recorded live session in a Tencent VOD player and ties it to a goods popup, sharing, and
 * following the host. getLiveRecordInfo asks the GoodsPop for the record, and its callback stores
 * the video address and host UserInfo, starts playback, and forwards goods count and host details
 * to the LiveVideoListener. Player events return through onPlayEvent and onNetStatus, which
 * throttle progress, report errors and the end of playback, and choose the render rotation. The
 * play flags are shared by playVideo, stopPlay and the event handler. onCreate must run first,
 * because it builds the popup that the other popup calls use.
 */
package com.veldatia.one.app.live.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.url.DietitianUrlUtils;
import com.veldatia.one.app.live.model.LiveInfo;
import com.veldatia.one.app.live.model.UserInfo;
import com.veldatia.one.app.shop.widgets.GoodsPop;
import com.veldatia.one.app.shop.widgets.ILiveShop;
import com.belnofen.common_library.net.StatusApi;
import com.veldatia.one.ui.fragment.BHShareDialog;
import com.veldatia.one.ui.helper.BaseHelper;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as both the popup's add-to-cart listener and the player's listener, so both
 * kinds of callback arrive on this one instance.
 */
public class LiveVideoHelper extends BaseHelper implements ILiveShop.IAddCartListener, ITXVodPlayListener {

    private LiveVideoListener videoListener;
    private GoodsPop          mShopListPop;
    private UserInfo          userInfo;
    /**
     * Set by the record callback and read by startPlayer and shareVideo.
     */
    private String            videoUrl;

    /**
     * A new instance is created on each startPlayer call and it is set to null in onDestroy;
     * onResume, onPause and stopPlay check it for null first.
     */
    private TXVodPlayer  mTXVodPlayer;
    /**
     * One config object is reused for every player that startPlayer creates.
     */
    private TXVodPlayConfig mTXConfig = new TXVodPlayConfig();

    /**
     * True after a successful startPlay; stopPlay resets it, so the next playVideo starts a fresh
     * player instead of toggling pause.
     */
    private boolean mPlaying      = false;
    private boolean mVideoPause   = false;
    /**
     * While true, progress events are dropped entirely; it is driven from outside through
     * setmStartSeek.
     */
    private boolean mStartSeek    = false;
    /**
     * Time of the last progress report or seek, used to throttle progress callbacks.
     */
    private long    mTrackingTouchTS = 0;

    public LiveVideoHelper(Activity mActivity, LiveVideoListener listener) {
        super(mActivity);
        this.videoListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mShopListPop = new GoodsPop();
        mShopListPop.registerAddCartListener(this);
    }

    /**
     * Sends no request when no listener was given. Playback starts only after the popup reports
     * the record address, and it renders into the view passed here.
     */
    public void getLiveRecordInfo(String id, final TXCloudVideoView mTXCloudVideoView) {
        if (videoListener == null) {
            return;
        }
        mShopListPop.getLiveRecordInfo(new ILiveShop.ILiveRecordListener() {
            @Override
            public void getLiveRecord(String recorrd_addr) {
                videoUrl = recorrd_addr;
                startPlayer(mTXCloudVideoView);
            }

            @Override
            public void goodsCount(int goods_count) {
                videoListener.goodsCount(goods_count);
            }

            @Override
            public void getHostInfo(UserInfo info) {
                // The listener is checked again here even though the method returned early without
                // one.
                if (videoListener == null) return;
                userInfo = info;
                videoListener.getHostInfo(info);
                // Syncs the follow button with the host's current state. toFollow and shareVideo
                // both return early while userInfo is still null.
                checkFollowStatus(info.getFollowing());
            }

            @Override
            public void getLiveStatus(boolean isLiving, String msg) {

            }

            @Override
            public void getBarrageStatus(boolean allowBarrage) {

            }

            @Override
            public void getLiveInfo(LiveInfo liveInfo) {

            }
        }, id);
    }

    private void checkFollowStatus(boolean following) {
        if (videoListener == null) return;
        if (following) {
            videoListener.follow();
        } else {
            videoListener.unFollow();
        }
    }

    public void openGoodsListPop(Context mActivity) {
        mShopListPop.openGoodsListPop(mActivity, 2);
    }

    public void shareVideo(String recorrdId) {
        try {
            // Throws if the activity is not a FragmentActivity; the surrounding catch then drops
            // the share silently.
            FragmentActivity mActivity = (FragmentActivity) this.mActivity;
            if (userInfo == null) return;
            if (TextUtils.isEmpty(videoUrl)) return;
            // This local shadows the field with the URL-encoded address so it can be embedded in
            // the share link next to the record id.
            String videoUrl = URLEncoder.encode(this.videoUrl);
            BHShareDialog.newInstance(
                    this.mActivity.getString(R.string.live_boohee_title),
                    "@" + String.format(this.mActivity.getString(R.string.live_share_live_link),
                            userInfo.getUser_name()),
                    userInfo.getAvatar_url(),
                    String.format(DietitianUrlUtils.URL_LIVE_VIDEO_SHARE, videoUrl, recorrdId),
                    2, 0, "")
                    .show(mActivity.getSupportFragmentManager(), "BHShareDialog");
        } catch (Exception e) {
        }
    }

    @Override
    public void addCartSuccess(String msg) {
        if (mShopListPop != null) {
            mShopListPop.setRedPointVisibility(true);
        }
    }

    /**
     * Builds a new player on every call, caches up to three items in the inner storage path, and
     * turns autoplay on, so startPlay begins playback by itself.
     */
    public void startPlayer(TXCloudVideoView mTXCloudVideoView) {
        mTXVodPlayer = new TXVodPlayer(mActivity);
        mTXConfig.setCacheFolderPath(AppUtils.getInnerSDCardPath());
        mTXConfig.setMaxCacheItems(3);
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setRenderRotation(0);
        mTXVodPlayer.setRenderMode(0);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setConfig(mTXConfig);
        mTXVodPlayer.setAutoPlay(true);
        if (TextUtil.isEmail(videoUrl)) {
            return;
        }
        // A non-zero result tears the player down and reports an empty error message. Zero marks
        // playback as active, so later playVideo calls toggle pause instead of restarting.
        if (mTXVodPlayer.startPlay(videoUrl) != 0) {
            stopPlay(true);
            if (videoListener != null) {
                videoListener.showErrorMsg("");
            }
        } else {
            mPlaying = true;
        }
    }

    public void seek(int position) {
        mTXVodPlayer.seek(position);
        // Stamping the seek time suppresses progress reports for 500 ms. For example, a seek at
        // 1000 ms hides a progress event at 1300 ms, and an event at 1600 ms is reported.
        mTrackingTouchTS = System.currentTimeMillis();
    }

    protected void stopPlay(boolean clearLastState) {
        if (mTXVodPlayer != null) {
            // The listener is detached before stopping, so the stopped player sends no more events
            // here.
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastState);
            mPlaying = false;
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // This event carries progress and duration in its bundle; the other two handled codes
        // report an error message and the end of playback.
        if (event == 2005) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            long curTS = System.currentTimeMillis();
            // report progress at most every 500 ms
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            // Only reported events move the stamp, so at most one progress update goes out per 500
            // ms.
            mTrackingTouchTS = curTS;
            if (videoListener != null) {
                videoListener.playProgress(progress, duration);
            }
        } else if (event == -2301) {
            if (videoListener != null) {
                videoListener.showErrorMsg("网络异常，请检查网络");
            }
        } else if (event == 2006) {
            // After the end event the player is stopped without clearing its last state and the
            // pause flag is reset. A later playVideo therefore takes the not-playing branch and
            // starts again.
            stopPlay(false);
            mVideoPause = false;
            if (videoListener != null) {
                videoListener.playEnd();
            }
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
        int mVideoHeight = status.getInt("VIDEO_HEIGHT");
        int mVideoWidth = status.getInt("VIDEO_WIDTH");
        // Frames wider than they are tall are rotated by 270. A 1280x720 frame gets 270, while
        // 720x1280 or a square frame gets 0.
        if (mVideoWidth > mVideoHeight) {
            mTXVodPlayer.setRenderRotation(270);
        } else {
            mTXVodPlayer.setRenderRotation(0);
        }
    }

    public void toFollow() {
        if (userInfo == null) return;
        // The request depends on the current follow flag: an existing follow is deleted, otherwise
        // one is created.
        if (userInfo.getFollowing()) {
            StatusApi.deleteFriendshipsByUserKey(mActivity, userInfo.getUser_key(),
                    new JsonCallback() {

                        @Override
                        public void ok(JSONObject jobject) {
                            // A plain object response is treated as error-free and goes to the
                            // two-argument handler.
                            ok(jobject, false);
                        }

                        @Override
                        public void ok(JSONObject jobject, boolean hasErrors) {
                            super.ok(jobject);
                            // On reported errors the flag stays unchanged and the listener is told
                            // the previous state, so the button reverts.
                            if (hasErrors) {
                                if (videoListener != null) {
                                    videoListener.follow();
                                }
                            } else {
                                userInfo.setFollowing(false);
                                if (videoListener != null) {
                                    videoListener.unFollow();
                                }
                            }

                        }

                        @Override
                        public void ok(JSONArray jarray) {
                            super.ok(jarray);
                            // An array response counts as success.
                            userInfo.setFollowing(false);
                            if (videoListener != null) {
                                videoListener.unFollow();
                            }

                        }

                        @Override
                        public void fail(String msg) {
                            super.fail(msg);
                            // A failed request restores the button to "following", which is the
                            // state before the tap.
                            if (videoListener != null) {
                                videoListener.follow();
                            }
                        }
                    });
        } else {
            StatusApi.createFriendshipsByUserKey(mActivity, userInfo.getUser_key(),
                    new JsonCallback() {

                        @Override
                        public void ok(JSONObject jobject) {
                            ok(jobject, false);
                        }

                        @Override
                        public void ok(JSONObject jobject, boolean hasErrors) {
                            super.ok(jobject);
                            if (hasErrors) {
                                if (videoListener != null) {
                                    videoListener.unFollow();
                                }
                            } else {
                                // The flag flips only on success, so the next toFollow sends the
                                // opposite request.
                                userInfo.setFollowing(true);
                                if (videoListener != null) {
                                    videoListener.follow();
                                }
                            }

                        }

                        @Override
                        public void ok(JSONArray jarray) {
                            super.ok(jarray);
                            userInfo.setFollowing(true);
                            if (videoListener != null) {
                                videoListener.follow();
                            }
                        }

                        @Override
                        public void fail(String msg) {
                            super.fail(msg);
                            if (videoListener != null) {
                                // A failed request restores the button to "not following".
                                videoListener.unFollow();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTXVodPlayer != null) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mTXVodPlayer != null) {
            mTXVodPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay(true);
        // Dropping the reference makes onResume and onPause no-ops after destroy.
        mTXVodPlayer = null;
    }

    /**
     * Acts as one play/pause button. If nothing is playing it starts a new player. Otherwise it
     * alternates between pause and resume and swaps the cover icon to match.
     */
    public void playVideo(final ImageView imgCover, TXCloudVideoView mTXCloudVideoView) {
        if (mPlaying) {
            if (mVideoPause) {
                mTXVodPlayer.resume();
                if (imgCover != null) {
                    imgCover.setImageResource(R.drawable.live_ic_video_stop_white);
                }
            } else {
                mTXVodPlayer.pause();
                if (imgCover != null) {
                    imgCover.setImageResource(R.drawable.live_ic_play_video_white);
                }
            }
            // The flag flips after the call, so it describes the state the player was just put in.
            mVideoPause = !mVideoPause;
        } else {
            if (imgCover != null) {
                imgCover.setImageResource(R.drawable.live_ic_video_stop_white);
            }
            startPlayer(mTXCloudVideoView);
        }
    }

    /**
     * Set to true while the user drags the seek bar so that progress reports do not fight the
     * drag.
     */
    public void setmStartSeek(boolean mStartSeek) {
        this.mStartSeek = mStartSeek;
    }

    /**
     * Receives host details, goods count, follow state, progress, end of playback and error
     * messages. All callbacks are made through videoListener.
     */
    public interface LiveVideoListener {

        void getHostInfo(UserInfo userInfo);

        void goodsCount(int goodCount);

        void unFollow();

        void follow();

        void playProgress(int progress, int duration);

        void playEnd();

        void showErrorMsg(String msg);
    }
}
