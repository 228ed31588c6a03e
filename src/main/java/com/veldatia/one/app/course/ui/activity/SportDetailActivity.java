package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.kk.taurus.playerbase.entity.DataSource;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.imageloader.ImageLoaderProxy;
import com.veldatia.core.player.AssistPlayer;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.SportV3Api;
import com.belnofen.common_library.net.OkHttpCallback;

import org.json.JSONObject;

import java.io.File;

/**
 * One training day of a sport course: its video, what it trains, its calories and length, and
 * the day's check-in (done, or undone after confirming). The video can be downloaded for watching
 * offline; once downloaded it plays from the file.
 */
public class SportDetailActivity extends BaseActivity {

    private static final String KEY_ID = "key_id";
    private static final String KEY_FROM = "key_from";

    @BindView(R.id.sport_name)
    TextView tvName;
    @BindView(R.id.sport_description)
    TextView tvDescription;
    @BindView(R.id.calorie)
    TextView tvCalorie;
    @BindView(R.id.duration)
    TextView tvDuration;
    @BindView(R.id.tick)
    TextView tvTick;
    @BindView(R.id.tick_area)
    View tickArea;
    @BindView(R.id.share_area)
    View shareArea;
    @BindView(R.id.tick_line)
    LinearLayout llTick;
    @BindView(R.id.use_hint)
    TextView tvHint;
    @BindView(R.id.iv_video_download)
    ImageView ivVideoDownload;
    @BindView(R.id.tv_video_download_msg)
    TextView tvVideoDownloadMsg;
    @BindView(R.id.rl_video_download)
    RelativeLayout rlVideoDownload;
    @BindView(R.id.list_play_container)
    FrameLayout listPlayContainer;
    @BindView(R.id.layout_fullscreen)
    FrameLayout layoutFullscreen;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.iv_clock_complete)
    ImageView iv_clock_complete;

    private int mId;
    private boolean isFinish;
    private String videoUrl;
    private String mName;

    public static void startActivity(Context context, int id, String from) {
        startActivity(context, id, from, null);
    }

    /** A scheme's intent, when given, is reused so its flags are kept. */
    public static void startActivity(Context context, int id, String from, Intent intent) {
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(context, SportDetailActivity.class);
        start.putExtra(KEY_ID, id);
        start.putExtra(KEY_FROM, from);
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        ButterKnife.bind(this);
        mId = getIntExtra(KEY_ID);
        if (mId <= 0) {
            finish();
            return;
        }
        imgPlay.setOnClickListener(v -> play());
        tickArea.setOnClickListener(v -> tick());
        rlVideoDownload.setOnClickListener(v -> download());
        loadDetail();
    }

    private void loadDetail() {
        showLoading();
        SportV3Api.getSportDetail(this, mId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                super.ok(object);
                mName = object.optString("name");
                setTitle(mName);
                tvName.setText(object.optString("name"));
                tvDescription.setText(object.optString("description"));
                tvCalorie.setText(object.optInt("calory") + "千卡");
                tvDuration.setText(object.optInt("duration") + "分钟");
                String hint = object.optString("tips");
                tvHint.setText(hint);
                tvHint.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
                videoUrl = object.optString("video_url");
                imgPlay.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
                rlVideoDownload.setVisibility(TextUtils.isEmpty(videoUrl) ? View.GONE : View.VISIBLE);
                showDownloaded();
                ImageLoaderProxy.load(SportDetailActivity.this, object.optString("pic_url"), imgCover);
                updateStatus(object.optBoolean("is_finish"));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    private void play() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        File file = SportVideoDownloads.file(this, mId, mName);
        String source = file.isFile() ? file.getAbsolutePath() : videoUrl;
        imgCover.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
        AssistPlayer.get().play(listPlayContainer, new DataSource(source), true);
    }

    private void showDownloaded() {
        boolean downloaded = SportVideoDownloads.file(this, mId, mName).isFile();
        tvVideoDownloadMsg.setText(downloaded ? "已下载" : "下载视频");
        ivVideoDownload.setSelected(downloaded);
    }

    /** Downloads the day's video into the offline folder, unless it is there already. */
    private void download() {
        if (TextUtils.isEmpty(videoUrl) || SportVideoDownloads.file(this, mId, mName).isFile()) {
            return;
        }
        SportVideoDownloads.download(this, mId, mName, videoUrl, new CallBack() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onConnecting() {
            }

            @Override
            public void onConnected(long total, boolean isRangeSupport) {
            }

            @Override
            public void onProgress(long finished, long total, int progress) {
                tvVideoDownloadMsg.setText("下载中 " + progress + "%");
            }

            @Override
            public void onCompleted() {
                showDownloaded();
            }

            @Override
            public void onDownloadPaused() {
                showDownloaded();
            }

            @Override
            public void onDownloadCanceled() {
                showDownloaded();
            }

            @Override
            public void onFailed(DownloadException e) {
                SportVideoDownloads.file(SportDetailActivity.this, mId, mName).delete();
                BHToastUtil.show("视频下载失败");
                showDownloaded();
            }
        });
    }

    /** Checks the day in, or after confirming takes the check-in back. */
    private void tick() {
        if (isFinish) {
            new AlertDialog.Builder(this).setMessage("确定要放弃打卡吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        showLoading();
                        SportV3Api.deleteSportRecordV2(ctx, mId, tickCallback);
                    })
                    .show();
        } else {
            showLoading();
            SportV3Api.addSportRecordV2(this, mId, tickCallback);
        }
    }

    private final OkHttpCallback tickCallback = new OkHttpCallback() {
        @Override
        public void ok(JSONObject object) {
            super.ok(object);
            updateStatus(!isFinish);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            dismissLoading();
        }
    };

    private void updateStatus(boolean finished) {
        isFinish = finished;
        tvTick.setText(finished ? "已完成" : "完成今日运动打卡");
        iv_clock_complete.setVisibility(finished ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        AssistPlayer.get().stop();
        super.onDestroy();
    }
}
