/*
 * Shows a sport course page in a web view and lets the user toggle today's check-in for that
 * course. comeOnBaby passes the id, title and url. onCreate closes the screen when the id is not
 * positive or the url is empty; otherwise initView loads the page with the user's token and
 * fetches the course detail into mSport. The button then adds a record or, after confirmation,
 * deletes it. Both paths share mCallback, which flips is_finish and redraws the button.
 */
package com.veldatia.one.app.course.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.model.SportDetail;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.http.api.SportV3Api;
import com.veldatia.one.ui.base.BaseBrowserActivity;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.OkHttpCallback;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class SportRestActivity extends BaseBrowserActivity {
    private static final String ID    = "id";
    private static final String URL   = "url";
    private static final String TITLE = "title";

    @BindView(R.id.tick)
    TextView  tvTick;
    @BindView(R.id.view_button)
    LinearLayout  viewButton;
    @BindView(R.id.iv_clock_complete)
    ImageView     iv_clock_complete;

    /**
     * mSport stays null until the detail request parses. Until then onClick ignores taps.
     */
    private int         mCourseId;
    private String      mUrl;
    private SportDetail mSport;

    @OnClick(R.id.view_button)
    public void onClick() {
        if (mSport == null) {
            return;
        }
        // The current flag decides the action: a finished course is unchecked, an unfinished one
        // is checked.
        if (mSport.is_finish) {
            MobclickAgent.onEvent(this, "bingo_uncheckSportCourse");
            showDeleteDialog();
        } else {
            MobclickAgent.onEvent(this, "bingo_checkSportCourse");
            showLoading();
            SportV3Api.addSportRecordV2(this, mCourseId, mCallback);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A missing id extra defaults to 0, which the check below rejects.
        mCourseId = getIntent().getIntExtra(ID, 0);
        mUrl = getIntent().getStringExtra(URL);
        String title = getIntent().getStringExtra(TITLE);
        setTitle(title);
        if (mCourseId <= 0 || TextUtils.isEmpty(mUrl)) {
            finish();
            return;
        }
        initView();
    }


    private void initView() {
        String url;
        // The token is joined with "&" when the url already has a query. For example, "a.html?x=1"
        // becomes "a.html?x=1&token=…", while "a.html" becomes "a.html?token=…".
        if (mUrl.contains("?")) {
            url = String.format("%s&token=%s", mUrl, UserRepository.getToken());
        } else {
            url = String.format("%s?token=%s", mUrl, UserRepository.getToken());
        }
        webView.loadUrl(url);
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        showLoading();
        SportV3Api.getSportDetail(this, mCourseId, new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                // If parsing fails, mSport stays null and the button keeps doing nothing.
                mSport = FastJsonUtils.fromJson(object, SportDetail.class);
                if (mSport == null) {
                    return;
                }
                updateStatus(mSport.is_finish);
                MobclickAgent.onEvent(SportRestActivity.this.activity, "finish_sport_plan_new");
            }

            @Override
            public void onFinish() {
                SportRestActivity.this.dismissLoading();
            }
        });
    }

    /**
     * Shared by the add and delete requests. It flips the local flag instead of fetching the
     * detail again.
     */
    private OkHttpCallback mCallback = new OkHttpCallback() {
        @Override
        public void ok(JSONObject object) {
            // mSport is not null here, because both requests start only after onClick's null
            // check.
            mSport.is_finish = !mSport.is_finish;
            updateStatus(mSport.is_finish);
            MobclickAgent.onEvent(SportRestActivity.this.activity, "finish_sport_plan_new");
        }

        @Override
        public void onFinish() {
            SportRestActivity.this.dismissLoading();
        }
    };

    @Override
    public int provideContentViewId() {
        return R.layout.activity_sport_rest;
    }

    /**
     * Finished shows teal text on a light background with the check icon. Unfinished shows white
     * text on teal with the icon hidden.
     */
    public void updateStatus(boolean isFinished) {
        if (isFinished) {
            tvTick.setText("已完成");
            iv_clock_complete.setVisibility(View.VISIBLE);
            tvTick.setTextColor(getResources().getColor(R.color.common_color_00C4B3));
            viewButton.setBackgroundColor(getResources().getColor(R.color.common_color_D8F8F0));
        } else {
            tvTick.setText("完成今日运动打卡");
            iv_clock_complete.setVisibility(View.GONE);
            tvTick.setTextColor(getResources().getColor(R.color.common_white));
            viewButton.setBackgroundColor(getResources().getColor(R.color.common_color_00C4B3));
        }
    }

    private void showDeleteDialog() {
        // Confirmation is asked only before undoing a check-in. The cancel button just closes the
        // dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定要放弃打卡吗？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SportV3Api.deleteSportRecordV2(ctx, mCourseId, mCallback);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Returns without starting the screen when the context is null or the url is empty. The id is
     * not checked here, but onCreate finishes on any id of 0 or less.
     */
    public static void comeOnBaby(Context context, int id, String title, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SportRestActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(ID, id);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
}
