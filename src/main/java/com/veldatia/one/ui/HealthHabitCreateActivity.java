/*
 * Shows a screen where the user names a custom health habit and creates it through RecordApi. The
 * finish menu item validates the name, hides the keyboard and shows loading while the request
 * runs. On success it returns to HealthHabitActivity. Closing the screen always posts a record
 * change event so listeners can reload.
 */
package com.veldatia.one.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.http.JsonCallback;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.tools.health.HealthHabitActivity;
import com.veldatia.one.datalayer.http.api.RecordApi;
import com.veldatia.one.event.HealthHabitRecordChangeEvent;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 新建自定义健康习惯
 */

public class HealthHabitCreateActivity extends SwipeBackActivity {
    @BindView(R.id.edit_health_name)
    EditText editHealthName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_habit_create);
        ButterKnife.bind(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_camera, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finish item is matched by its title text, not by its menu id, so renaming the title
        // in the menu resource stops this branch from matching.
        if ("完成".equals(item.getTitle())) {
            addHealthHabit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    private void addHealthHabit() {
        // An empty name shows a toast and sends no request.
        if (TextUtil.isEmpty(editHealthName.getText())) {
            BHToastUtil.show("习惯名称不能为空");
            return;
        }
        SensorsUtils.addHealthHabit(this, "create");
        KeyBoardUtils.hideSoftInput(this);
        showLoading();
        RecordApi.createCustomHabit(editHealthName.getText().toString(), this,
                new JsonCallback(ctx) {
                    @Override
                    public void ok(JSONObject object) {
                        super.ok(object);
                        // CLEAR_TOP with SINGLE_TOP brings an existing HealthHabitActivity in the
                        // task to the front and finishes the activities above it, this screen
                        // included, instead of stacking a new copy.
                        Intent intent = new Intent(HealthHabitCreateActivity.this,
                                HealthHabitActivity.class);
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The loading indicator is dismissed in onFinish, not in ok, so it also
                        // closes when the request fails.
                        dismissLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not a habit was created, so listeners reload even
        // after a cancelled create.
        EventBus.getDefault().post(new HealthHabitRecordChangeEvent());
    }

    /**
     * A null context is ignored; otherwise this screen is started with no extras.
     */
    public static void comeOnBaby(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, HealthHabitCreateActivity.class));
    }
}
