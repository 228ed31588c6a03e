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
import com.veldatia.one.event.SportCompleteEvent;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.net.OkHttpCallback;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

/**
 * One training day of a sport course: its video (played from the download when there is one),
 * calories and minutes, the download button and the day's check-in.
 */
public class SportDetailActivity extends BaseActivity {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";

    TextView tvName;
    TextView tvDescription;
    TextView tvCalorie;
    TextView tvDuration;
    TextView tvTick;
    View tickArea;
    View shareArea;
    LinearLayout llTick;
    TextView tvHint;
    ImageView ivVideoDownload;
    TextView tvVideoDownloadMsg;
    RelativeLayout rlVideoDownload;
    FrameLayout listPlayContainer;
    FrameLayout layoutFullscreen;
    ImageView imgPlay;
    ImageView imgCover;
    ImageView iv_clock_complete;

    private int mId;
    private String mName;
    private String mVideoUrl;
    private boolean mFinished;

    public static void startActivity(Context context, int sportsDayId, String title) {
        startActivity(context, sportsDayId, title, null);
    }

    public static void startActivity(Context context, int sportsDayId, String title, Intent data) {
        Intent intent = data == null ? new Intent() : data;
        intent.setClass(context, SportDetailActivity.class);
        intent.putExtra(EXTRA_ID, sportsDayId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        ButterKnife.bind(this);
        mId = getIntent().getIntExtra(EXTRA_ID, 0);
        if (mId <= 0) {
            finish();
            return;
        }
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        tickArea.setOnClickListener(v -> tick());
        shareArea.setOnClickListener(v -> new ShareWrapper(this, mName).execute(llTick));
        imgPlay.setOnClickListener(v -> play());
        rlVideoDownload.setOnClickListener(v -> download());
        load();
    }

    private void load() {
        showLoading();
        SportV3Api.getSportDetail(this, mId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                if (object != null) {
                    show(object);
                }
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }

    private void show(JSONObject sport) {
        mName = sport.optString("name");
        mVideoUrl = sport.optString("video_url");
        tvName.setText(mName);
        tvDescription.setText(sport.optString("description"));
        tvCalorie.setText(getString(R.string.sport_detail_calorie, sport.optInt("calorie")));
        tvDuration.setText(getString(R.string.sport_detail_duration, sport.optInt("duration")));
        tvHint.setText(sport.optString("use_hint"));
        ImageLoaderProxy.load(sport.optString("cover_url"), imgCover);
        boolean hasVideo = !TextUtils.isEmpty(mVideoUrl);
        imgPlay.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        rlVideoDownload.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        showDownloaded();
        showTick(sport.optBoolean("is_finish"));
    }

    private void showTick(boolean finished) {
        mFinished = finished;
        tvTick.setText(finished ? R.string.sport_detail_finished : R.string.sport_detail_tick);
        iv_clock_complete.setVisibility(finished ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the day in, or after asking, takes the check-in back.
     */
    private void tick() {
        if (!mFinished) {
            showLoading();
            SportV3Api.addSportRecordV2(this, mId, tickCallback(true));
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.sport_detail_untick)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    showLoading();
                    SportV3Api.deleteSportRecordV2(this, mId, tickCallback(false));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private OkHttpCallback tickCallback(final boolean finished) {
        return new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                showTick(finished);
                if (finished) {
                    EventBus.getDefault().post(new SportCompleteEvent());
                }
            }

            @Override
            public void fail(String error) {
                BHToastUtil.show(error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        };
    }

    private void play() {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        File file = SportVideoDownloads.file(this, mId, mName);
        String source = file.isFile() ? file.getAbsolutePath() : mVideoUrl;
        imgCover.setVisibility(View.GONE);
        imgPlay.setVisibility(View.GONE);
        AssistPlayer.get().play(listPlayContainer, new DataSource(source), true);
    }

    private void showDownloaded() {
        boolean downloaded = SportVideoDownloads.file(this, mId, mName).isFile();
        tvVideoDownloadMsg.setText(downloaded ? R.string.sport_detail_downloaded : R.string.sport_detail_download);
        ivVideoDownload.setSelected(downloaded);
    }

    private void download() {
        if (TextUtils.isEmpty(mVideoUrl) || SportVideoDownloads.file(this, mId, mName).isFile()) {
            return;
        }
        SportVideoDownloads.download(this, mId, mName, mVideoUrl, new CallBack() {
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
                tvVideoDownloadMsg.setText(getString(R.string.sport_detail_downloading, progress));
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
                BHToastUtil.show(R.string.sport_detail_download_failed);
                showDownloaded();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        AssistPlayer.get().pause();
    }
}
