/*
 * Edits one sport record taken from RecordCategoryActivity.sportRecord. It shows the record's date
 * and summary and adds a SportUnitPicker seeded from its duration. Saving writes the picked value
 * as the new duration, and a button deletes the record.
 */
package com.veldatia.record;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.SportRecord;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.one.R;
import com.veldatia.core.util.DateHelper;

/**
 * 编辑运动记录详细，联动菜单：删除，保存
 */
public class EditSportActivity extends GestureActivity {
    static final String TAG = EditSportActivity.class.getName();

    private SportRecordDao srd;

    private SportUnitPicker unit_picker;

    /**
     * Read when the activity object is created, before onCreate, so the static field must already
     * hold the record.
     */
    private SportRecord sportRecord = RecordCategoryActivity.sportRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(R.string.sport_time);
        setContentView(R.layout.edit_sport);
        srd = new SportRecordDao(ctx);

        setTextView();
        setDeleteBtn();
        initBottomView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu Menu) {
        super.onCreateOptionsMenu(Menu);
        Menu.add(0, 1, 1, R.string.save).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                onSave();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setTextView() {
        TextView date_string = (TextView) findViewById(R.id.date_string);
        TextView sport_display = (TextView) findViewById(R.id.sport_display);
        // A formatting failure or missing record is only logged, leaving the text views as laid
        // out.
        try {
            date_string.setText(DateHelper.formatString(sportRecord.record_on,
                    getString(R.string.month_day_format)));
            sport_display.setText(sportRecord.duration + getString(R.string.minuted)
                    + sportRecord.activity_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDeleteBtn() {
        Button delete_record_btn = (Button) findViewById(R.id.delete_record_btn);
        delete_record_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes only when the delete reports success.
                if (srd.delete(sportRecord)) {
                    finish();
                }
            }
        });

    }

    private void initBottomView() {
        // With no record no picker is added, so onSave's getNum call throws inside its try block
        // and the activity just closes.
        if (sportRecord != null) {
            FrameLayout bottomView = (FrameLayout) findViewById(R.id.edit_record_bottom_view);
            unit_picker = new SportUnitPicker(ctx, (sportRecord.duration - 1));
            bottomView.addView(unit_picker);
        }
    }

    private void onSave() {
        try {
            // The picked number becomes the new duration, keyed by the record's id and activity
            // id; failures are only logged.
            int duration = unit_picker.getNum();
            srd.update(sportRecord.id, sportRecord.activity_id, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closes whether or not the update succeeded.
        finish();

    }

}
