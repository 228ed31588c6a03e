package com.veldatia.one.app.discover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.one.R;
import com.belnofen.common_library.net.OkHttpCallback;
import com.belnofen.common_library.net.StatusApi;

import org.json.JSONObject;

/**
 * Reports a post, a comment, a reply or a user: the user picks one reason and sends it.
 */
public class ReportActivity extends BaseActivity {

    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_ID = "extra_id";

    /**
     * What is reported; the name is the report's type on the server.
     */
    public enum ReportType {
        Post, PostComment, SubComment, User
    }

    private String mType;
    private long mId;
    private RadioGroup rgReason;

    public static void start(Context context, String type, long id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        mId = getIntent().getLongExtra(EXTRA_ID, 0);
        rgReason = findViewById(R.id.rg_reason);
        String[] reasons = getResources().getStringArray(R.array.report_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(reasons[i]);
            rgReason.addView(button);
        }
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        RadioButton checked = findViewById(rgReason.getCheckedRadioButtonId());
        if (checked == null) {
            BHToastUtil.show(R.string.report_choose_reason);
            return;
        }
        showLoading();
        StatusApi.postReport(this, mId, mType, checked.getText().toString(), new OkHttpCallback() {
            @Override
            public void ok(JSONObject object) {
                BHToastUtil.show(R.string.report_success);
                finish();
            }

            @Override
            public void fail(String error) {
                BHToastUtil.show(error);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });
    }
}
