/*
 * Screen for adding a sport record. It takes the sport from the intent as a CommonSport or a
 * Sport, falling back to static fields of two sport list screens, and shows the sport's name plus
 * a date cell and a duration cell with matching pickers. On Save it computes calories from the
 * latest stored weight and the picked number, adds the sport to the common sports and stores the
 * record. It then returns to the record category screen when from_where is 1, and otherwise just
 * closes.
 */
package com.veldatia.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.CommonSport;
import com.veldatia.model.Sport;
import com.veldatia.modeldao.CommonSportDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.modeldao.WeightRecordDao;
import com.veldatia.one.R;
import com.veldatia.one.ui.fragment.SportCommonFragment;
import com.veldatia.utils.DateHelper;
import com.veldatia.utils.Helper;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class AddSportActivity extends GestureActivity implements View.OnClickListener {

    static final String TAG = AddSportActivity.class.getName();

    private LinearLayout choose_date;
    private LinearLayout choose_time;

    private TextView date_string;
    private TextView unit_string;

    /**
     * The page date, shared through RecordCategoryActivity's static field. Null means today is
     * used for both the cell text and the picker.
     */
    private Date date = RecordCategoryActivity.date;

    private DietDatePicker date_picker;
    private SportUnitPicker unit_picker;

    private Sport sport;
    CommonSport commonSport;

    SportRecordDao sportRecordDao;
    WeightRecordDao weightRecordDao;
    CommonSportDao commonSportDao;

    /**
     * Defaults to -1 when the intent has no from_where extra; only the value 1 changes where
     * save() navigates.
     */
    int from_where;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_sport_record);
        setContentView(R.layout.add_sport);

        Intent intent = getIntent();

        commonSport = (CommonSport) intent.getSerializableExtra("common_sport");
        sport = (Sport) intent.getSerializableExtra("sport");
        from_where = intent.getIntExtra("from_where", -1);

        sportRecordDao = new SportRecordDao(ctx);
        weightRecordDao = new WeightRecordDao(ctx);
        commonSportDao = new CommonSportDao(ctx);

        // The static fields are consulted only when neither extra was sent.
        if (commonSport == null && sport == null) {
            sport = getSport();
        }

        setChooseView();
        setSportName();
        initBottomView();

        Helper.showLog(TAG, "_________>" + from_where);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 1, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case 1:
                save();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    private Sport getSport() {
        // Prefers the sport chosen on SportListActivity. If that is null, it uses the one from
        // SportCommonFragment, which may also be null.
        if (SportListActivity.sport != null) {
            return SportListActivity.sport;
        } else {
            return SportCommonFragment.sport;
        }
    }

    private void setChooseView() {
        choose_date = (LinearLayout) findViewById(R.id.choose_date);
        choose_time = (LinearLayout) findViewById(R.id.choose_time);
        // The time cell starts selected, matching the unit picker, which is the visible picker
        // after initBottomView.
        choose_time.setSelected(true);
        choose_date.setOnClickListener(this);
        choose_time.setOnClickListener(this);

        date_string = (TextView) findViewById(R.id.date_string);
        if (date != null) {
            date_string.setText(DateHelper.monthDay(date));
        } else {
            date_string.setText(DateHelper.monthDay());
        }

        unit_string = (TextView) findViewById(R.id.unit_string);
    }

    private void setSportName() {
        TextView sport_name = (TextView) findViewById(R.id.sport_name);
        if (sport != null) {
            sport_name.setText(sport.name);
        } else if (commonSport != null) {
            sport_name.setText(commonSport.name);
        }
    }

    private void initBottomView() {
        FrameLayout bottomView = (FrameLayout) findViewById(R.id.add_record_bottom_view);
        if (date != null) {
            date_picker = new DietDatePicker(ctx, date);
        } else {
            date_picker = new DietDatePicker(ctx, new Date());
        }
        // Only the unit picker starts visible. The listeners below copy the picked values into the
        // cell texts on each scroll.
        date_picker.setVisibility(View.INVISIBLE);
        unit_picker = new SportUnitPicker(ctx);
        bottomView.addView(date_picker);
        bottomView.addView(unit_picker);

        date_picker.setScrollListener(new PickerScrollListener() {

            @Override
            public void onScroll() {
                date_string.setText(date_picker.getDateString());
            }
        });

        unit_picker.setScrollListener(new PickerScrollListener() {

            @Override
            public void onScroll() {
                unit_string.setText(unit_picker.getNumString());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_date:
                choose_date.setSelected(true);
                choose_time.setSelected(false);
                date_picker.setVisibility(View.VISIBLE);
                unit_picker.setVisibility(View.INVISIBLE);
                break;
            case R.id.choose_time:
                choose_date.setSelected(false);
                choose_time.setSelected(true);
                date_picker.setVisibility(View.INVISIBLE);
                unit_picker.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void save() {
        // Calories are based on the most recent weight that the weight records DAO returns,
        // together with the picked number.
        int num = unit_picker.getNum();
        float weight = weightRecordDao.getLastestWeight();
        String date = DateHelper.format(date_picker.getDate());

        // A Sport takes precedence over a CommonSport when both are present. The else branch makes
        // the same two writes using the common sport's own fields, including sport_id and
        // photo_url.
        if (sport != null) {
            int calory = sport.calcCalory(weight, num);
            // The sport is added to the common sports before the record is written, and this
            // happens whether or not the record write succeeds.
            commonSportDao.add(sport.name, sport.id, sport.group_id, sport.mets, sport.score,
                    sport.inice_photo_url, sport.status);

            // The analytics event and the success toast happen only when the record DAO reports
            // success.
            if (sportRecordDao.add(sport.id, sport.name, num, calory, date)) {
                // 友盟分析
                MobclickAgent.onEvent(this, "tool_addSportRecordOK");
                Helper.showToast(ctx, R.string.save_successfully);
            }

        } else {
            int calory = commonSport.calcCalory(weight, num);
            commonSportDao.add(commonSport.name, commonSport.sport_id, commonSport.group_id,
                    commonSport.mets, commonSport.score, commonSport.photo_url, commonSport.status);

            if (sportRecordDao.add(commonSport.sport_id, commonSport.name, num, calory, date)) {
                // 友盟分析
                MobclickAgent.onEvent(this, "tool_addSportRecordOK");
                Helper.showToast(ctx, R.string.save_successfully);
            }
        }
        // The screen closes in either case, even when the record was not stored.
        if (from_where == 1) {
            backToRecordActivity();
        } else {
            finish();
        }
    }

    /**
     * 回到记录分类页面
     */
    private void backToRecordActivity() {
        // CLEAR_TOP removes the activities above an existing RecordCategoryActivity in the task,
        // so the user lands back on it rather than on a stacked copy.
        Intent intent = new Intent(ctx, RecordCategoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
