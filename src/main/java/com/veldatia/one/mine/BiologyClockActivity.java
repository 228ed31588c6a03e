/*
 * Shows the cycle countdown fetched from the server and lets the user record a period start or end
 * with a date picker. Each resume calls getMcStatus, which either sends the user to McInitActivity
 * or fills the text views and saves action. The record button then opens the bottom picker.
 * Confirming posts the picked date with a status taken from action, then calls getMcStatus again
 * to refresh the screen.
 */
package com.veldatia.one.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldatia.api.SimpleJsonHandler;
import com.veldatia.client.OneClient;
import com.veldatia.database.UserPreference;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.mine.McLatest;
import com.veldatia.model.mine.McSummary;
import com.veldatia.myview.DatePickerWheelView;
import com.veldatia.one.R;
import com.veldatia.utils.DateHelper;
import com.veldatia.utils.Helper;
import com.loopj.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class BiologyClockActivity extends GestureActivity implements View.OnClickListener {

    final static String TAG = BiologyClockActivity.class.getName();

    private Button detailButton;
    private Button recordButton;
    private Button ensureBtn;
    private Button cancelBtn;

    private TextView mcRecordMain;
    private TextView actionTxt;
    private TextView nextMc;

    private LinearLayout bottomLayout;
    private LinearLayout pickerLayout;

    private DatePickerWheelView wheelView;

    /**
     * Last action from the server. It sets the record button label and which mc_status recordMc
     * sends, so getMcStatus must fill it before recording.
     */
    private String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.biology_clock);
        setContentView(R.layout.mine_biologyclock);
        // Views are bound here, before onResume triggers the first status fetch that writes into
        // them.
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is fetched again on every resume, so returning from settings or the list shows
        // fresh data.
        getMcStatus();
    }

    private void getMcStatus() {
        OneClient.get("/api/v1/mc_periods/latest", new RequestParams(), ctx, new SimpleJsonHandler(
                activity, true) {

            @Override
            public void onSuccess(JSONObject response) {
                Helper.showLog(TAG, response.toString());
                McSummary mcSummary = McSummary.parseSelf(response
                        .optJSONObject("mc_summary"));
                // 没有生理周期数据 或者 没有倒计时数据
                if (mcSummary == null || mcSummary.cycle == 0) {
                    // This screen closes as the setup opens, so backing out of McInitActivity
                    // without data leaves instead of opening the setup again on resume.
                    startActivity(new Intent(ctx, McInitActivity.class));
                    finish();
                    return;
                }

                // Duration and cycle are saved to preferences on every successful fetch.
                UserPreference userPrefernce = UserPreference.getInstance(ctx);
                userPrefernce.putInt("duration", mcSummary.duration);
                userPrefernce.putInt("cycle", mcSummary.cycle);

                McLatest mcLatest = McLatest.parseSelf(response
                        .optJSONObject("mc_latest"));

                // Builds the next-start line: the label, two spaces, the date in the
                // month_day_format resource, then the weekday in brackets; next_start_on is parsed
                // as yyyy-MM-dd to get the weekday.
                nextMc.setText(getResources().getString(R.string.next_mc)
                        + "  "
                        + DateHelper.formatString(mcLatest.next_start_on,
                                getString(R.string.month_day_format)) + "("
                        + DateHelper.getWeekOfDate(DateHelper.parseFromString(mcLatest.next_start_on, "yyyy-MM-dd"),
                        ctx) + ")");

                action = mcLatest.action;
                // An mc_index of 0 shows mc_distance with the left label; any other index shows
                // the index itself with the in_mc label.
                if (mcLatest.mc_index == 0) {
                    actionTxt.setText(getResources().getString(R.string.left));
                    mcRecordMain.setText(mcLatest.mc_distance + "");
                } else {
                    actionTxt.setText(getResources().getString(R.string.in_mc));
                    mcRecordMain.setText(mcLatest.mc_index + "");
                }
                // An action other than start or end leaves the button label as it was.
                if (McLatest.ACTION_START.equals(action)) {
                    recordButton.setText(getString(R.string.mc_record));
                } else if (McLatest.ACTION_END.equals(action)) {
                    recordButton.setText(getString(R.string.mc_go));
                }
            }
        });
    }

    private void findView() {
        detailButton = (Button) findViewById(R.id.detail_record);
        recordButton = (Button) findViewById(R.id.mc_record);
        ensureBtn = (Button) findViewById(R.id.ensure_btn);
        cancelBtn = (Button) findViewById(R.id.cancel_btn);

        mcRecordMain = (TextView) findViewById(R.id.mc_record_main);
        actionTxt = (TextView) findViewById(R.id.action);
        nextMc = (TextView) findViewById(R.id.next_mc);

        pickerLayout = (LinearLayout) findViewById(R.id.picker_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);

        detailButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        ensureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected to open the settings screen.
        menu.add(0, 1, 1, R.string.setting).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        switch (id) {

            case 1:

                Intent intent = new Intent(ctx, BiologyClockSettingActivity.class);
                startActivity(intent);
                break;

            default:

                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_record:

                Intent intent = new Intent(ctx, McListActivity.class);
                startActivity(intent);
                break;

            // Logs an analytics event, then opens the picker; nothing is posted until ensure is
            // tapped.
            case R.id.mc_record:
                MobclickAgent.onEvent(ctx, "tool_updateMcRecordOK");
                startBottomPicker();
                break;

            case R.id.cancel_btn:

                EndBottomPicker();
                break;

            // The picker is hidden first, then recordMc reads the date still held by wheelView.
            case R.id.ensure_btn:

                EndBottomPicker();
                recordMc();
                break;

            default:
                break;
        }
    }

    /**
     * Posts the date chosen in wheelView, which is assigned only in startBottomPicker. Start sends
     * mc_status 1, end sends 2, and any other action sends no status.
     */
    private void recordMc() {
        RequestParams params = new RequestParams();
        params.put("record_on", wheelView.getDateString());
        if (McLatest.ACTION_START.equals(action)) {
            params.put("mc_status", "1");
        } else if (McLatest.ACTION_END.equals(action)) {
            params.put("mc_status", "2");
        }
        OneClient.post("/api/v1/mc", params, ctx, new SimpleJsonHandler(activity, true) {

            @Override
            public void onSuccess(JSONObject response) {
                Helper.showLog(TAG, response.toString());
                // Refetching updates the countdown and the button label. RESULT_OK tells a caller
                // that started this screen for a result that a record was saved.
                getMcStatus();
                setResult(RESULT_OK);
            }
        });
    }

    /**
     * Each call builds a fresh picker starting at today and swaps it into pickerLayout, so an
     * earlier choice is dropped. Today's date is formatted as yyyy-MM-dd and parsed back through
     * DateHelper.parseString; McInitActivity.defaultMcCome is passed as the picker's other
     * argument.
     */
    private void startBottomPicker() {
        bottomLayout.setVisibility(View.VISIBLE);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date curDate = new Date(System.currentTimeMillis());
        String curTime = formatter.format(curDate);
        wheelView = new DatePickerWheelView(ctx, DateHelper.parseString(curTime),
                McInitActivity.defaultMcCome);
        pickerLayout.removeAllViews();
        pickerLayout.addView(wheelView);

    }

    private void EndBottomPicker() {
        // Hiding the panel keeps wheelView, so recordMc can still read its date.
        bottomLayout.setVisibility(View.GONE);
    }

}
