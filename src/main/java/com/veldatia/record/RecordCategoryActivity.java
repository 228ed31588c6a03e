/*
 * Shows one day's food or sport records in an expandable list, with a date bar to change the day,
 * radio buttons to switch modes, a fast copy menu entry and a link to a history screen. refresh
 * reloads the day's records for the current mode into a new adapter (initData), then attaches and
 * expands it (initUI); it runs on each mode or date change and on every onResume. Group taps start
 * adding an entry; child taps store the chosen record in a static field and open its editor.
 */
package com.veldatia.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veldatia.food.CategoryUserActivity;
import com.veldatia.food.CustomFoodDetailActivity;
import com.veldatia.food.SportCategoryActivity;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.model.FoodRecord;
import com.veldatia.model.SportRecord;
import com.veldatia.modeldao.FoodRecordDao;
import com.veldatia.modeldao.SportRecordDao;
import com.veldatia.myview.TopDateView;
import com.veldatia.one.R;
import com.veldatia.one.ui.MineHotRecordActivity;
import com.veldatia.one.utils.BuilderIntent;
import com.veldatia.core.util.DateHelper;

import java.util.Date;
import java.util.List;

public class RecordCategoryActivity extends GestureActivity implements ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {
	static final String TAG = RecordCategoryActivity.class.getName();
    /**
     * These statics outlive the activity instance and are visible to other classes; onDestroy
     * clears the ones tied to the active mode, plus the date.
     */
    public static SportRecord sportRecord;
    public static FoodRecord caloryRecord;
    public static boolean is_add_record = false;
	public static Date date;
	public static String date_string;
	public static int meal_type;
	private ExpandableListView expand_record_list;
	private TextView sum_calory_text;
	private FoodRecordAdapter foodAdapter;
	private SportRecordAdapter sportAdapter;
	private FoodRecordDao crd;
	private SportRecordDao srd;
	private TextView caloryInfo;
	/**
	 * initData and initUI test recordFoodMode first, so when both flags are true the food list is
	 * shown.
	 */
	private boolean recordFoodMode = true;
	private boolean recordSportMode = false;
	private RadioButton switchToEat;
	private RadioButton switchToSport;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_category);

		Intent intent = getIntent();
		// record_mode 0 picks food and 1 picks sport; any other value leaves the defaults, and
		// onResume then loads the food list.
		int id = intent.getIntExtra("record_mode", 0);
		// A "date" extra replaces the static date; without one, whatever it already holds stays,
		// and findView fills in today if it is null.
		if (intent.getStringExtra("date")!=null) {
			date = DateHelper.parseString(intent.getStringExtra("date"));
		}

		// findView must run before changeToEat or changeToSport, which use the radio buttons and
		// the views that refresh fills.
		findView();

		if (id == 0) {
			changeToEat();
		} else if (id == 1) {
			changeToSport();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 1 is the id onOptionsItemSelected matches to open FastCopyActivity.
		menu.add(0, 1, 1, R.string.fast_copy).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handle = false;
		switch (item.getItemId()) {
			case 1:
                // The "food" and "sport" values match the check in FastCopyActivity, which treats
                // anything but "food" as sport.
                if (switchToEat.isChecked()) {
                    new BuilderIntent(activity, FastCopyActivity.class)
                            .putExtra("type", "food")
                            .startActivity();
                } else {
                    new BuilderIntent(activity, FastCopyActivity.class)
                            .putExtra("type", "sport")
                            .startActivity();
                }
                handle = true;
                break;

			default:
				handle = super.onOptionsItemSelected(item);
				break;
		}

		return handle;
	}

	private void findView() {
		switchToEat = (RadioButton) findViewById(R.id.switch_to_eating);
		switchToEat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each listener updates only its own mode flag and refreshes at once.
				recordFoodMode = isChecked;
				sportAdapter = null;
				setTitle("运动");
                sportRecord = null;
				refresh();
			}
		});

		switchToSport = (RadioButton) findViewById(R.id.switch_to_sport);
		switchToSport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				recordSportMode = isChecked;
                is_add_record = false;
                caloryRecord = null;
				foodAdapter = null;
                setTitle("饮食");
				refresh();
			}
		});

		caloryInfo = (TextView) findViewById(R.id.calory_info);

		final TopDateView topDateView = (TopDateView) findViewById(R.id.top_date_view);
		if (date == null) {
			date = new Date();
		}
		topDateView.setDate(date);
		topDateView.setDateChangeListener(new TopDateView.OnDateChangeListener() {

			@Override
			public void onDateChange() {
				// Picking a new day reloads both the list and the calorie total for that day.
				date = topDateView.getDate();
				refresh();
			}
		});

		expand_record_list = (ExpandableListView) findViewById(R.id.expand_record_list);
		expand_record_list.setOnGroupClickListener(this);
		expand_record_list.setOnChildClickListener(this);

		sum_calory_text = (TextView) findViewById(R.id.sum_calory);
		findViewById(R.id.record_history_textView).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(activity, MineHotRecordActivity.class);
						startActivity(intent);
					}
				}
		);
	}

	private void initData() {

		if (recordFoodMode) {
			crd = new FoodRecordDao(ctx);
			// The day is passed as DateHelper.format(date), the same string later sent as
			// record_on.
			List<List<FoodRecord>> lists = crd.getArrayList(DateHelper.format(date));

			foodAdapter = new FoodRecordAdapter(ctx, lists);
			caloryInfo.setText(getString(R.string.eat_food_calory));
			sum_calory_text.setText(String.valueOf(crd.sumCalory(DateHelper.format(date))));

		} else if (recordSportMode) {

			srd = new SportRecordDao(ctx);
			caloryInfo.setText(getString(R.string.sport_consume_calory));
			sum_calory_text.setText(String.valueOf(srd.sumCalory(DateHelper.format(date))));

			List<SportRecord> lists = srd.getList(DateHelper.format(date));
			sportAdapter = new SportRecordAdapter(ctx, lists);
		}

	}

	private void initUI() {

		if (recordFoodMode) {

			// A new adapter is set on each refresh, and every group is expanded so all entries
			// show without a tap.
			expand_record_list.setAdapter(foodAdapter);
			for (int i = 0; i < foodAdapter.getGroupCount(); i++)
				expand_record_list.expandGroup(i);

		} else if (recordSportMode) {
			expand_record_list.setAdapter(sportAdapter);
			expand_record_list.setOnGroupClickListener(this);
			expand_record_list.setOnChildClickListener(this);
			for (int i = 0; i < sportAdapter.getGroupCount(); i++)
				expand_record_list.expandGroup(i);
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		Intent intent;
		if (recordFoodMode) {
			// is_add_record, meal_type and date_string are set as statics, and time_type and
			// record_on are also sent as extras.
			is_add_record = true;
			meal_type = (int) foodAdapter.getGroupId(groupPosition);
			date_string = DateHelper.format(date);
			intent = new Intent(ctx, CategoryUserActivity.class);
			intent.putExtra("time_type", meal_type);
			intent.putExtra("record_on", date_string);
			startActivity(intent);
		} else if (recordSportMode) {
			intent = new Intent(ctx, SportCategoryActivity.class);
			startActivity(intent);
		}
		// Returning true consumes the click, so tapping a header opens the add screen instead of
		// collapsing the group.
		return true;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		Intent intent;
		if (recordFoodMode) {
            // The tapped record is left in the static caloryRecord rather than put into the
            // Intent; records whose code CategoryUserActivity.isCustomFood accepts open
            // CustomFoodDetailActivity instead of EditFoodActivity.
            caloryRecord = foodAdapter.getChild(groupPosition, childPosition);
			if (CategoryUserActivity.isCustomFood(caloryRecord.code)) {
				intent = new Intent(ctx, CustomFoodDetailActivity.class);
                intent.putExtra("foodrecord", true);
				startActivity(intent);
			} else {
				intent = new Intent(ctx, EditFoodActivity.class);
				startActivity(intent);
			}
		} else if (recordSportMode) {
            sportRecord = sportAdapter.getChild(groupPosition, childPosition);
			intent = new Intent(ctx, EditSportActivity.class);
			startActivity(intent);
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rereading from the DAO here makes changes saved on other screens appear on return.
		refresh();
	}

	private void refresh() {
        initData();
        initUI();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Only the statics for the active mode are cleared; date is reset in both branches so the
        // next launch starts from today unless a date extra is given.
        if (recordFoodMode) {
            is_add_record = false;
            caloryRecord = null;
            foodAdapter = null;
			date = null;
        } else if (recordSportMode) {
            sportAdapter = null;
            sportRecord = null;
			date = null;
        }
	}

	private void changeToSport() {
        setTitle("运动");
		// setChecked may fire this button's listener, which refreshes before the flags below are
		// set; the refresh at the end runs with the final flags.
		switchToSport.setChecked(true);
		recordSportMode = true;
		recordFoodMode = false;
		sportAdapter = null;
		sportRecord = null;
		refresh();
	}

	private void changeToEat() {
        setTitle("饮食");
		switchToEat.setChecked(true);
		recordSportMode = false;
		recordFoodMode = true;
		sportAdapter = null;
		sportRecord = null;
		refresh();
	}

}
