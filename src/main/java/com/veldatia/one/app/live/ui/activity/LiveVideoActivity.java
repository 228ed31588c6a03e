/*
 * Shows playback of a recorded live stream for the user whose ID arrives in the intent, with a
 * seek bar, elapsed and total time, host name and avatar, a goods count badge and a follow toggle.
 * onCreate binds the views and wires the seek bar, then builds a LiveVideoHelper and hands it the
 * user ID and video view. The helper reports back through the LiveVideoListener callbacks
 * implemented here, which only update views. Clicks and seek gestures are forwarded to the helper,
 * each guarded by a null check.
 */
package com.veldatia.one.app.live.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.live.helper.LiveVideoHelper;
import com.veldatia.one.app.live.model.UserInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Locale;

/**
 * 直播观看
 */
public class LiveVideoActivity extends BaseActivity implements View.OnClickListener, LiveVideoHelper.LiveVideoListener {
    protected static Handler mHandler = new Handler();
    private String mUserID = "";
    protected TXCloudVideoView mTXCloudVideoView;
    /**
     * Intent extra key read in onCreate; when the extra is missing, getStringExtra yields null and
     * replaces the empty default of mUserID.
     */
    public static final String USER_ID = "user_id";
    private TextView mTvGoodsCount;
    private CircleImageView mIvAuatar;
    private TextView mTvRoomName;
    private SeekBar mSeekBar;
    private TextView mTvCurrentTime;
    private ToggleButton tbFollow;
    private LiveVideoHelper videoHelper;
    private TextView mTvVideoTime;
    private ImageView mPlayIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_live_video);

        hideAppBar();
        // Views must be bound before initListener, since it calls setOnSeekBarChangeListener on
        // mSeekBar.
        initView();
        initListener();
        videoHelper = new LiveVideoHelper(this, this);
        // Registering the helper as a lifecycle observer lets it receive this activity's lifecycle
        // events; the user ID is read before the record lookup that needs it.
        getLifecycle().addObserver(videoHelper);
        mUserID = getIntent().getStringExtra(USER_ID);
        videoHelper.onCreate(savedInstanceState);
        videoHelper.getLiveRecordInfo(mUserID, mTXCloudVideoView);
    }

    protected void initView() {
        mTXCloudVideoView = findViewById(R.id.video_view);
        tbFollow = findViewById(R.id.tb_follow);
        mTvGoodsCount = findViewById(R.id.tv_goods_count);
        mIvAuatar = findViewById(R.id.iv_avatar);
        mTvRoomName = findViewById(R.id.tv_room_name);
        mSeekBar = findViewById(R.id.seekbar);
        mTvCurrentTime = findViewById(R.id.tv_current_time);
        mTvVideoTime = findViewById(R.id.tv_video_time);
        mPlayIcon = findViewById(R.id.iv_video_play);

    }

    private void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mTvCurrentTime != null) {
                    // Splits the progress, taken as seconds, into hours, minutes and seconds: 3725
                    // gives 3725 / 3600 = 1, 125 / 60 = 2 and 3725 % 60 = 5, shown as 01:02:05. A
                    // fixed locale keeps the output independent of the device locale.
                    mTvCurrentTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d",
                            progress / 3600, progress % 3600 / 60, progress % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (videoHelper != null) {
                    // The flag is set when the drag starts and cleared only after the seek on
                    // release, so the seek uses the position where the thumb was let go.
                    videoHelper.setmStartSeek(true);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoHelper == null) {
                    return;
                }
                videoHelper.seek(seekBar.getProgress());
                videoHelper.setmStartSeek(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID; every action except closing goes through the helper and is
        // skipped when the helper has not been created.
        switch (v.getId()) {
            case R.id.iv_video_play:
                if (videoHelper != null) {
                    videoHelper.playVideo(mPlayIcon, mTXCloudVideoView);
                }
                break;
            case R.id.tb_follow:
                if (videoHelper != null) {
                    videoHelper.toFollow();
                }
                break;
            case R.id.iv_shop://打开商品浮窗
                if (videoHelper != null) {
                    videoHelper.openGoodsListPop(this);
                }
                break;
            case R.id.iv_share://打开分享
                if (videoHelper != null) {
                    videoHelper.shareVideo(mUserID);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showErrorMsg(String errMsg) {
        BHToastUtil.show(errMsg);
    }

    @Override
    public void playProgress(int currentSec, int playDuration) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(currentSec);
        }
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d",
                    currentSec / 3600, currentSec % 3600 / 60, currentSec % 60));
        }
        if (mTvVideoTime != null) {
            mTvVideoTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d",
                    playDuration / 3600, playDuration % 3600 / 60, playDuration % 60));
        }

        if (mSeekBar != null) {
            mSeekBar.setMax(playDuration);
        }
    }

    @Override
    public void playEnd() {
        if (mTvCurrentTime != null) {
            mTvCurrentTime.setText(String.format(Locale.CHINA, "%s", "00:00:00"));
        }
        if (mPlayIcon != null) {
            mPlayIcon.setImageResource(R.drawable.live_ic_play_video_white);
        }
        if (mSeekBar != null) {
            mSeekBar.setProgress(0);
        }
    }

    @Override
    public void goodsCount(int count) {

        mTvGoodsCount.setVisibility(View.VISIBLE);
        mTvGoodsCount.setText(String.valueOf(count));
    }

    @Override
    public void getHostInfo(UserInfo userInfo) {
        mTvRoomName.setText(userInfo.getUser_name());
        ImageLoaderProxy.load(userInfo.getAvatar_url(), mIvAuatar);
    }

    @Override
    protected void onDestroy() {
        // The video view is detached before the superclass teardown runs.
        mTXCloudVideoView.removeVideoView();
        super.onDestroy();
    }

    @Override
    public void follow() {
        tbFollow.setChecked(true);
    }

    @Override
    public void unFollow() {
        tbFollow.setChecked(false);
    }
}
