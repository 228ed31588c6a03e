/*
 * Edits a baby's name: start launches it for a result with the current name, onCreate puts that
 * name in the text field, and the finish menu item returns the trimmed new name under
 * EXTRA_NEW_BABY_NAME with RESULT_OK. A blank name shows a toast and keeps the screen open, and
 * leaving any other way sends no name back.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.KeyBoardUtils;
import com.veldatia.one.R;
import com.belnofen.common_library.base.GestureActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 修改宝宝名字页
 */
public class ModifyBabyNameActivity extends GestureActivity {

    public static final String EXTRA_NEW_BABY_NAME = "extra_new_baby_name";
    /**
     * Private because only start writes it; a missing extra gives null, which leaves the field
     * empty.
     */
    private static final String EXTRA_BABY_NAME = "extra_baby_name";
    @BindView(R.id.et_baby_name)
    EditText etBabyName;
    private String babyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_baby_name);
        ButterKnife.bind(this);
        babyName = getIntent().getStringExtra(EXTRA_BABY_NAME);
        etBabyName.setText(babyName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_camera, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_finish) {
            onModifyComplete();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean b = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return b;
    }

    private void onModifyComplete() {
        // Trimming makes whitespace-only input count as blank; for example "  Lily " is returned
        // as "Lily".
        babyName = etBabyName.getText().toString().trim();
        if (TextUtils.isEmpty(babyName)) {
            BHToastUtil.show(R.string.cannot_be_blank);
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_NEW_BABY_NAME, babyName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Takes an Activity because the result goes back to its onActivityResult under requestCode; a
     * null activity is ignored.
     */
    public static void start(Activity activity, String babyName, int requestCode) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ModifyBabyNameActivity.class);
        intent.putExtra(EXTRA_BABY_NAME, babyName);
        activity.startActivityForResult(intent, requestCode);
    }

}
