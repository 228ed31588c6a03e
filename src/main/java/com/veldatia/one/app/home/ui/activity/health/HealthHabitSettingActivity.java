/*
 * Lets the user give one health habit an alias or a new name, or delete it; the habit id comes
 * from the launching intent. initView picks the title, hint and tips text based on whether the
 * type extra is "system" or "custom". The finish menu item sends the trimmed text as the alias,
 * and the delete button asks for confirmation before deleting. Both successful requests return to
 * HealthHabitActivity with clear-top and single-top flags, and only deletion also posts a
 * HealthHabitRecordChangeEvent.
 */
package com.veldatia.one.app.home.ui.activity.health;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.health.HealthHabitActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HealthHabitSettingActivity extends BaseActivity {

    /**
     * Keys shared between start, which writes the extras, and initView, which reads the id and
     * type.
     */
    private static final String EXTRA_HABIT_ID   = "extra_habit_id";
    private static final String EXTRA_HABIT_NAME = "extra_habit_name";
    private static final String EXTRA_HABIT_TYPE = "extra_habit_type";

    @BindView(R.id.et_remark_habit_name)
    EditText etRemarkHabitName;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * This id comes from com.belnofen.sleep_library.R, so the layout must contain a view with that id.
     */
    @BindView(com.belnofen.sleep_library.R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds -1 when the id extra is absent. Launches through start always carry an id of at least
     * 1.
     */
    private long mHabitId;

    @SensorsDataInstrumented
    @OnClick(R.id.tv_delete_habit)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_delete_habit) {
            // Deletion happens only after the positive button. The negative button has a null
            // listener, so it just dismisses the dialog.
            new AlertDialog.Builder(this).setMessage("确定要删除吗？").setPositiveButton(R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            deleteHealthHabit();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
        // Tracking runs for every click routed here, not only for the delete view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_setting);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Supplies the action_finish item that triggers the alias request.
        getMenuInflater().inflate(R.menu.menu_add_camera, menu);
        return true;
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finish item is consumed here without reaching the base class.
        if (item.getItemId() == R.id.action_finish) {
            setHealthHabitAlias();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean isConsume = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return isConsume;
    }

    public void initView() {
        setTitle("习惯设置");
        // The int extra with default -1 is widened into the long field.
        mHabitId = getIntent().getIntExtra(EXTRA_HABIT_ID, -1);
        String habitType = getIntent().getStringExtra(EXTRA_HABIT_TYPE);
        // Any other type, including null, leaves the layout's default title, hint and tips.
        if (TextUtils.equals(habitType, "system")) {
            tvTitle.setText("备注名");
            etRemarkHabitName.setHint("添加备注名");
            tvTips.setText("1、备注的名称将显示在「健康习惯」页面；\n2、记录的时候，仍然用正规的名称作为话题；\n" +
                    "3、请不要超过10个字；");
        } else if (TextUtils.equals(habitType, "custom")) {
            tvTitle.setText("修改名称");
            etRemarkHabitName.setHint("添加新的名称");
            tvTips.setText("1、修改名称之后原来的记录会检索不到，不会丢失，你可以在「我 - 动态」页面找到；\n" +
                    "2、请不要超过10个字；");
        }
    }

    private void setHealthHabitAlias() {
        // Trimmed first, so input made only of whitespace counts as empty and is rejected.
        final String habitName = etRemarkHabitName.getText().toString().trim();
        if (TextUtils.isEmpty(habitName)) {
            BHToastUtil.show("习惯名称不能为空");
            return;
        }
        // The keyboard is hidden before the loading indicator appears and the request starts.
        KeyBoardUtils.hideSoftInput(this);
        showLoading();
        RecordApi.putHealthHabitAlias(this, mHabitId, habitName, new JsonCallback(this) {
            @Override
            public void ok(JSONObject response) {
                // A null response, or a success value other than 1, leaves the user on this screen
                // with no message.
                if (response == null) {
                    return;
                }
                if (response.optInt("success") == 1) {
                    BHToastUtil.show("设置成功");
                    Intent intent = new Intent(HealthHabitSettingActivity.this,
                            HealthHabitActivity.class);
                    // If HealthHabitActivity is already in the task, the activities above it,
                    // including this one, are finished and that instance gets onNewIntent instead
                    // of a new copy being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void fail(String msg) {
                BHToastUtil.show(msg);
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        });

    }

    private void deleteHealthHabit() {
        showLoading();
        RecordApi.deleteHealthHabitRecords(ctx, mHabitId, new JsonCallback(ctx) {
            @Override
            public void ok(JSONObject response) {
                // Unlike the alias request, no success flag is checked here: reaching ok alone
                // shows the toast, posts the event and navigates back.
                super.ok(response);
                BHToastUtil.show("删除成功");
                EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
                Intent intent = new Intent(HealthHabitSettingActivity.this,
                        HealthHabitActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoading();
            }
        });
    }

    public static void start(Context context, int habitId, String habitName, String habitType) {
        // A null context or an id below 1 silently does nothing, which keeps invalid ids out of
        // the requests.
        if (context == null || habitId < 1) {
            return;
        }
        Intent intent = new Intent(context, HealthHabitSettingActivity.class);
        intent.putExtra(EXTRA_HABIT_ID, habitId);
        intent.putExtra(EXTRA_HABIT_NAME, habitName);
        intent.putExtra(EXTRA_HABIT_TYPE, habitType);
        context.startActivity(intent);
    }
}
